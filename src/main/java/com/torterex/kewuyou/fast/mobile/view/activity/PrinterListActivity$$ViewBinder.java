/*
 * Connects PrinterListActivity's layout to its fields and its click handler. bind creates an
 * InnerUnbinder, whose constructor finds each view by id in the source and stores it in the
 * matching target field. For the five tappable views, it also installs a listener that forwards
 * taps to target.onViewClicked. unbind reverses this by nulling the target's view fields,
 * detaching those listeners and dropping the target, so it can succeed only once per bind.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torterex.kewuyou.fast.mobile.R;

public class PrinterListActivity$$ViewBinder<T extends PrinterListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PrinterListActivity> implements Unbinder {
    protected T target;

    /**
     * These View fields keep only the views that got listeners, so unbind can still detach them
     * after the target's own fields are cleared.
     */
    private View ivPrintSettingCloseView;

    private View rlInnerPrinterView;

    private View tvAddNetPrintView;

    private View rlNetPrinterView;

    private View tvAddBtPrintView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails when the id is absent from the source, and the description string
      // names the field and method in that error, so the target's layout must already be set
      // before binding.
      view = finder.findRequiredView(source, R.id.iv_print_setting_close, "field 'ivPrintSettingClose' and method 'onViewClicked'");
      target.ivPrintSettingClose = finder.castView(view, R.id.iv_print_setting_close, "field 'ivPrintSettingClose'");
      ivPrintSettingCloseView = view;
      // The debouncing listener drops a repeat tap that lands before it re-arms, so a quick double
      // tap does not open two screens. All five views share one handler, which tells them apart by
      // view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_inner_printer, "field 'rlInnerPrinter' and method 'onViewClicked'");
      target.rlInnerPrinter = finder.castView(view, R.id.rl_inner_printer, "field 'rlInnerPrinter'");
      rlInnerPrinterView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_add_net_print, "field 'tvAddNetPrint' and method 'onViewClicked'");
      target.tvAddNetPrint = finder.castView(view, R.id.tv_add_net_print, "field 'tvAddNetPrint'");
      tvAddNetPrintView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_net_printer, "field 'rlNetPrinter' and method 'onViewClicked'");
      target.rlNetPrinter = finder.castView(view, R.id.rl_net_printer, "field 'rlNetPrinter'");
      rlNetPrinterView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      // The list is found and cast in one step and gets no listener, so it has no saved View field
      // and nothing to detach in unbind.
      target.rvNetPrint = finder.findRequiredViewAsType(source, R.id.rv_net_print, "field 'rvNetPrint'", RecyclerView.class);
      view = finder.findRequiredView(source, R.id.tv_add_bt_print, "field 'tvAddBtPrint' and method 'onViewClicked'");
      target.tvAddBtPrint = finder.castView(view, R.id.tv_add_bt_print, "field 'tvAddBtPrint'");
      tvAddBtPrintView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind on the same instance finds a null target and throws here, instead of
      // failing on the already-nulled view fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivPrintSettingClose = null;
      target.rlInnerPrinter = null;
      target.tvAddNetPrint = null;
      target.rlNetPrinter = null;
      target.rvNetPrint = null;
      target.tvAddBtPrint = null;

      // Removing each listener breaks the path from the view back to the target, which the
      // anonymous listener captured.
      ivPrintSettingCloseView.setOnClickListener(null);
      ivPrintSettingCloseView = null;
      rlInnerPrinterView.setOnClickListener(null);
      rlInnerPrinterView = null;
      tvAddNetPrintView.setOnClickListener(null);
      tvAddNetPrintView = null;
      rlNetPrinterView.setOnClickListener(null);
      rlNetPrinterView = null;
      tvAddBtPrintView.setOnClickListener(null);
      tvAddBtPrintView = null;

      this.target = null;
    }
  }
}
