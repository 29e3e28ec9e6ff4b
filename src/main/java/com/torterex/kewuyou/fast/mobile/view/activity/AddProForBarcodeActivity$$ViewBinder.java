/*
 * Binds the views of the barcode-adding screen to the activity's fields and routes clicks on the
 * back icon, the pay link and the query button to the activity's single onViewClicked method. bind
 * hands everything to InnerUnbinder, whose constructor does the lookups and listener wiring
 * against the given source, and whose unbind reverses both. The activity must not touch these
 * fields before bind or after unbind, since they are null then.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.view.widget.ScannerView;

public class AddProForBarcodeActivity$$ViewBinder<T extends AddProForBarcodeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target plus the three clickable views, so unbind can detach their listeners even
   * after the target's fields have been cleared.
   */
  protected static class InnerUnbinder<T extends AddProForBarcodeActivity> implements Unbinder {
    protected T target;

    private View ivBackView;

    private View tvGotoPayActivityView;

    private View btQueryForBarcodeView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each required lookup throws if the id is absent from the inflated layout, and the quoted
      // description names the field in that error.
      target.scanner = finder.findRequiredViewAsType(source, R.id.scanner, "field 'scanner'", ScannerView.class);
      target.ivScaning = finder.findRequiredViewAsType(source, R.id.iv_scaning, "field 'ivScaning'", ImageView.class);
      view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
      target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
      ivBackView = view;
      // The debouncing listener ignores further clicks until the main thread has handled the
      // current one, so a fast double tap reaches onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.listProduct = finder.findRequiredViewAsType(source, R.id.list_product, "field 'listProduct'", ListView.class);
      target.tvTotalPrice = finder.findRequiredViewAsType(source, R.id.tv_real_price, "field 'tvTotalPrice'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_goto_pay_activity, "field 'tvGotoPayActivity' and method 'onViewClicked'");
      target.tvGotoPayActivity = finder.castView(view, R.id.tv_goto_pay_activity, "field 'tvGotoPayActivity'");
      tvGotoPayActivityView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.etInputBarcode = finder.findRequiredViewAsType(source, R.id.et_input_barcode, "field 'etInputBarcode'", EditText.class);
      view = finder.findRequiredView(source, R.id.bt_query_for_barcode, "field 'btQueryForBarcode' and method 'onViewClicked'");
      target.btQueryForBarcode = finder.castView(view, R.id.bt_query_for_barcode, "field 'btQueryForBarcode'");
      btQueryForBarcodeView = view;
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
      // A second unbind fails here with a clear message instead of dereferencing views that are
      // already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.scanner = null;
      target.ivScaning = null;
      target.ivBack = null;
      target.listProduct = null;
      target.tvTotalPrice = null;
      target.tvGotoPayActivity = null;
      target.etInputBarcode = null;
      target.btQueryForBarcode = null;

      // Listeners are removed through the stored views, not the target fields, because those
      // fields were nulled just above.
      ivBackView.setOnClickListener(null);
      ivBackView = null;
      tvGotoPayActivityView.setOnClickListener(null);
      tvGotoPayActivityView = null;
      btQueryForBarcodeView.setOnClickListener(null);
      btQueryForBarcodeView = null;

      this.target = null;
    }
  }
}
