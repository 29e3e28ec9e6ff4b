/*
 * Binds LoginActivity's input fields, remember checkbox, login button and remember row to views
 * found by ID, and routes clicks on the login button and the remember row to the activity's
 * onViewClicked. The constructor does every lookup; unbind nulls the same fields and listeners and
 * may be called once.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.refactor.library.SmoothCheckBox;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.torterex.kewuyou.fast.mobile.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the two clickable views so unbind can still remove their listeners after the target
   * fields are cleared.
   */
  protected static class InnerUnbinder<T extends LoginActivity> implements Unbinder {
    protected T target;

    private View btLoginView;

    private View llRememberView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup fails if the ID is absent or the view is not of the given class, so the layout
      // must contain all six views.
      target.etShopId = finder.findRequiredViewAsType(source, R.id.et_shop_id, "field 'etShopId'", MaterialEditText.class);
      target.etTel = finder.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", MaterialEditText.class);
      target.etPassword = finder.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", MaterialEditText.class);
      target.cbRemember = finder.findRequiredViewAsType(source, R.id.cb_remember, "field 'cbRemember'", SmoothCheckBox.class);
      View view;
      view = finder.findRequiredView(source, R.id.bt_login, "field 'btLogin' and method 'onViewClicked'");
      target.btLogin = finder.castView(view, R.id.bt_login, "field 'btLogin'");
      btLoginView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_remember, "field 'llRemember' and method 'onViewClicked'");
      target.llRemember = finder.castView(view, R.id.ll_remember, "field 'llRemember'");
      llRememberView = view;
      // The whole remember row is clickable, so the activity can toggle the checkbox from a tap
      // anywhere on that row.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is set to null at the end of unbind, so a second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.etShopId = null;
      target.etTel = null;
      target.etPassword = null;
      target.cbRemember = null;
      target.btLogin = null;
      target.llRemember = null;

      btLoginView.setOnClickListener(null);
      btLoginView = null;
      llRememberView.setOnClickListener(null);
      llRememberView = null;

      this.target = null;
    }
  }
}
