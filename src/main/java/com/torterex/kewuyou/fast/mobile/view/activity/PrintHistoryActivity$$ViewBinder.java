/*
 * Connects a PrintHistoryActivity to its layout. The unbinder's constructor looks up the close
 * button, printer spinner, empty-state text and history list by id and stores them in the
 * activity's fields. It also sends close-button clicks to the activity's onViewClicked. unbind
 * clears those fields and detaches the listener through its own reference to the button, and it
 * can run only once per bind.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torterex.kewuyou.fast.mobile.R;

public class PrintHistoryActivity$$ViewBinder<T extends PrintHistoryActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PrintHistoryActivity> implements Unbinder {
    protected T target;

    private View view2131231023;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails instead of returning null when the layout lacks this id, so a bind
      // that completes always leaves a non-null view in each field.
      view = finder.findRequiredView(source, R.id.iv_print_history_close, "field 'ivPrintHistoryClose' and method 'onViewClicked'");
      target.ivPrintHistoryClose = finder.castView(view, R.id.iv_print_history_close, "field 'ivPrintHistoryClose'");
      view2131231023 = view;
      // The debouncing listener drops repeat clicks until the first one has been handled, so a
      // double tap closes the screen once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0) {
          target.onViewClicked(p0);
        }
      });
      target.spPrinters = finder.findRequiredViewAsType(source, R.id.sp_printers, "field 'spPrinters'", Spinner.class);
      target.tvIsempty = finder.findRequiredViewAsType(source, R.id.tv_isempty, "field 'tvIsempty'", TextView.class);
      target.rvPrintHistory = finder.findRequiredViewAsType(source, R.id.rv_print_history, "field 'rvPrintHistory'", RecyclerView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is nulled at the end of unbind, so a second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivPrintHistoryClose = null;
      target.spPrinters = null;
      target.tvIsempty = null;
      target.rvPrintHistory = null;

      // The button reference is kept apart from the target's field, which is nulled above, so the
      // listener can still be removed here.
      view2131231023.setOnClickListener(null);
      view2131231023 = null;

      this.target = null;
    }
  }
}
