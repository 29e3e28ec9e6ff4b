/*
 * Finds the settings screen's views in source and stores them in a SettingActivity's fields, and
 * sends clicks on iv_etting_close to its onViewClicked. bind returns an InnerUnbinder that does
 * this in its constructor and keeps the close view so that unbind can remove its listener. unbind
 * then nulls the fields, and a second call throws.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.suke.widget.SwitchButton;
import com.torterex.kewuyou.fast.mobile.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SettingActivity> implements Unbinder {
    protected T target;

    private View ivSettingCloseView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws if iv_etting_close is absent; the description covers both the
      // field and the click method.
      view = finder.findRequiredView(source, R.id.iv_etting_close, "field 'ivSettingClose' and method 'onViewClicked'");
      target.ivSettingClose = finder.castView(view, R.id.iv_etting_close, "field 'ivSettingClose'");
      ivSettingCloseView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.sbAutoAcceptInside = finder.findRequiredViewAsType(source, R.id.sb_auto_accept_inside, "field 'sbAutoAcceptInside'", SwitchButton.class);
      target.sbAutoAcceptOutside = finder.findRequiredViewAsType(source, R.id.sb_auto_accept_outside, "field 'sbAutoAcceptOutside'", SwitchButton.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so repeating it fails fast.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivSettingClose = null;
      target.sbAutoAcceptInside = null;
      target.sbAutoAcceptOutside = null;

      ivSettingCloseView.setOnClickListener(null);
      ivSettingCloseView = null;

      this.target = null;
    }
  }
}
