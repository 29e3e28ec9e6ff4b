/*
 * Wires the views of AddProDialogActivity's layout into its fields and sends clicks on six views
 * to its onViewClicked, then undoes that wiring on unbind. bind creates an InnerUnbinder whose
 * constructor looks up each view by id through the Finder, assigns the typed views to the
 * activity's fields and attaches debouncing click listeners. It also keeps its own references to
 * the six clicked views so that unbind can detach their listeners. unbind nulls the activity's
 * view fields, clears those listeners and drops the target, so a second call throws.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.view.widget.MyKeyboardView;

/**
 * Binder for any subclass of AddProDialogActivity, since the field assignments and the
 * onViewClicked calls only need that type.
 */
public class AddProDialogActivity$$ViewBinder<T extends AddProDialogActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // All lookups and listener wiring run eagerly in the InnerUnbinder constructor, so a required
    // view missing from the layout makes binding fail immediately rather than later on first use.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AddProDialogActivity> implements Unbinder {
    protected T target;

    /**
     * Handles on the views that received click listeners, kept so unbind can detach them;
     * btn_cancel and bt_hide get no activity field, so these are their only references.
     */
    private View btnMinusView;
    private View tvCountView;
    private View btnAddView;
    private View tvBonusTradeToggleView;
    private View btnCancelView;
    private View btnHideView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.tvBarCode = finder.findRequiredViewAsType(source, R.id.tv_bar_code, "field 'tvBarCode'", TextView.class);
      target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
      target.tvSubName = finder.findRequiredViewAsType(source, R.id.tv_sub_name, "field 'tvSubName'", TextView.class);
      target.tvStockSum = finder.findRequiredViewAsType(source, R.id.tv_stock_sum, "field 'tvStockSum'", TextView.class);
      target.tvPrice = finder.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
      target.ivEdit = finder.findRequiredViewAsType(source, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
      target.recyclerStyle = finder.findRequiredViewAsType(source, R.id.recycler_style, "field 'recyclerStyle'", RecyclerView.class);
      target.layoutStyle = finder.findRequiredViewAsType(source, R.id.layout_style, "field 'layoutStyle'", LinearLayout.class);
      // For a view that is both a field and a click target, it is looked up once, cast to the
      // field's declared type with castView, and that same instance gets the listener.
      view = finder.findRequiredView(source, R.id.btn_minus, "field 'btnMinus' and method 'onViewClicked'");
      target.btnMinus = finder.castView(view, R.id.btn_minus, "field 'btnMinus'");
      btnMinusView = view;
      // DebouncingOnClickListener suppresses a click that arrives while an earlier one is still
      // being handled, so a quick double tap on minus or add is not delivered twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount' and method 'onViewClicked'");
      target.tvCount = finder.castView(view, R.id.tv_count, "field 'tvCount'");
      tvCountView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onViewClicked'");
      target.btnAdd = finder.castView(view, R.id.btn_add, "field 'btnAdd'");
      btnAddView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      // The field tvTotalPrice is bound to the id tv_real_price; the field name and the id differ.
      target.tvTotalPrice = finder.findRequiredViewAsType(source, R.id.tv_real_price, "field 'tvTotalPrice'", TextView.class);
      target.tvBonusTrade = finder.findRequiredViewAsType(source, R.id.tv_bonus_trade, "field 'tvBonusTrade'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_bonus_trade_toggle, "field 'tvBonusTradeToggle' and method 'onViewClicked'");
      target.tvBonusTradeToggle = finder.castView(view, R.id.tv_bonus_trade_toggle, "field 'tvBonusTradeToggle'");
      tvBonusTradeToggleView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.keyboard = finder.findRequiredViewAsType(source, R.id.keyboard, "field 'keyboard'", MyKeyboardView.class);
      // Only a click target: no activity field is assigned for btn_cancel, and the same holds for
      // bt_hide below.
      view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
      btnCancelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.bt_hide, "method 'onViewClicked'");
      btnHideView = view;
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
      // The guard works because the last step of a successful unbind sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvBarCode = null;
      target.tvName = null;
      target.tvSubName = null;
      target.tvStockSum = null;
      target.tvPrice = null;
      target.ivEdit = null;
      target.recyclerStyle = null;
      target.layoutStyle = null;
      target.btnMinus = null;
      target.tvCount = null;
      target.btnAdd = null;
      target.tvTotalPrice = null;
      target.tvBonusTrade = null;
      target.tvBonusTradeToggle = null;
      target.keyboard = null;

      // Listeners are cleared because each anonymous listener captures target, and a view left
      // holding one would keep the activity reachable.
      btnMinusView.setOnClickListener(null);
      btnMinusView = null;
      tvCountView.setOnClickListener(null);
      tvCountView = null;
      btnAddView.setOnClickListener(null);
      btnAddView = null;
      tvBonusTradeToggleView.setOnClickListener(null);
      tvBonusTradeToggleView = null;
      btnCancelView.setOnClickListener(null);
      btnCancelView = null;
      btnHideView.setOnClickListener(null);
      btnHideView = null;

      // Done last so that a failure partway through leaves target set rather than making the
      // binding look cleared.
      this.target = null;
    }
  }
}
