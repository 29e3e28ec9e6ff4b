/*
 * Binds HandOverActivity's view fields to views looked up by ID from a source, and routes clicks
 * on the back icon, the exit button and the sign-out button to the activity's single onViewClicked
 * handler. bind creates an InnerUnbinder whose constructor does every lookup. unbind then clears
 * the same fields and listeners, so it must follow binding and run once.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torterex.kewuyou.fast.mobile.R;

public class HandOverActivity$$ViewBinder<T extends HandOverActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the three clickable views so unbind can detach their listeners; unbind
   * sets target to null, which marks the bindings as cleared.
   */
  protected static class InnerUnbinder<T extends HandOverActivity> implements Unbinder {
    protected T target;

    private View ivBackView;

    private View btnExitView;

    private View btnSignoutView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description string is used in the error raised if R.id.iv_back is absent from the
      // layout, because findRequiredView fails instead of returning null.
      view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
      target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
      ivBackView = view;
      // Each clickable view gets its own debouncing listener, but all three call the same
      // onViewClicked, which tells them apart by view ID.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      // These views are bound as fields only, with no listeners; findRequiredViewAsType also
      // checks that the found view has the stated class.
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.layoutTopBar = finder.findRequiredViewAsType(source, R.id.layout_top_bar, "field 'layoutTopBar'", RelativeLayout.class);
      target.tvOrderCount = finder.findRequiredViewAsType(source, R.id.tv_order_count, "field 'tvOrderCount'", TextView.class);
      target.tvTotalSale = finder.findRequiredViewAsType(source, R.id.tv_total_sale, "field 'tvTotalSale'", TextView.class);
      target.rvStat = finder.findRequiredViewAsType(source, R.id.rv_stat, "field 'rvStat'", RecyclerView.class);
      target.tvWorkingtime = finder.findRequiredViewAsType(source, R.id.tv_workingtime, "field 'tvWorkingtime'", TextView.class);
      target.tvStaff = finder.findRequiredViewAsType(source, R.id.tv_staff, "field 'tvStaff'", TextView.class);
      target.cbHandoverPrint = finder.findRequiredViewAsType(source, R.id.cb_handover_print, "field 'cbHandoverPrint'", CheckBox.class);
      view = finder.findRequiredView(source, R.id.btn_exit, "field 'btnExit' and method 'onViewClicked'");
      target.btnExit = finder.castView(view, R.id.btn_exit, "field 'btnExit'");
      btnExitView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_signout, "field 'btnSignout' and method 'onViewClicked'");
      target.btnSignout = finder.castView(view, R.id.btn_signout, "field 'btnSignout'");
      btnSignoutView = view;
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
      // A second call finds target already null and throws, so unbind cannot be repeated.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivBack = null;
      target.tvTitle = null;
      target.layoutTopBar = null;
      target.tvOrderCount = null;
      target.tvTotalSale = null;
      target.rvStat = null;
      target.tvWorkingtime = null;
      target.tvStaff = null;
      target.cbHandoverPrint = null;
      target.btnExit = null;
      target.btnSignout = null;

      // Listeners are removed through the views stored in this binder, since the matching target
      // fields were nulled just above.
      ivBackView.setOnClickListener(null);
      ivBackView = null;
      btnExitView.setOnClickListener(null);
      btnExitView = null;
      btnSignoutView.setOnClickListener(null);
      btnSignoutView = null;

      this.target = null;
    }
  }
}
