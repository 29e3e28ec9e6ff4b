/*
 * Wires CarListActivity's views from the inflated layout into its fields and attaches click
 * handling, then undoes both. bind creates an InnerUnbinder, and its constructor does every
 * lookup. The back arrow and the title both forward clicks to target.onViewClicked. Their views
 * are also kept here so unbind can detach those listeners after the target's fields are cleared.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torterex.kewuyou.fast.mobile.R;

public class CarListActivity$$ViewBinder<T extends CarListActivity> implements ViewBinder<T> {
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CarListActivity> implements Unbinder {
    protected T target;

    private View view2131296398;

    private View view2131296704;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails instead of returning null when the id is absent from the layout,
      // and the description string is used in that failure's message.
      view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
      target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
      view2131296398 = view;
      // The debouncing listener ignores clicks that arrive before it re-enables itself, so rapid
      // repeated taps reach onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
      target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
      view2131296704 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.layoutTopBar = finder.findRequiredViewAsType(source, R.id.layout_top_bar, "field 'layoutTopBar'", RelativeLayout.class);
      target.ivSearch = finder.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
      target.editSearch = finder.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
      target.gvCar = finder.findRequiredViewAsType(source, R.id.gv_car, "field 'gvCar'", GridView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds the target already null and throws rather than touching released
      // views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivBack = null;
      target.tvTitle = null;
      target.layoutTopBar = null;
      target.ivSearch = null;
      target.editSearch = null;
      target.gvCar = null;

      // Listeners are detached through the saved view references because the target's fields were
      // nulled just above.
      view2131296398.setOnClickListener(null);
      view2131296398 = null;
      view2131296704.setOnClickListener(null);
      view2131296704 = null;

      this.target = null;
    }
  }
}
