/*
 * Connects EditOrderActivity's view fields and click handling to its inflated layout, and undoes
 * that on request. bind hands off to InnerUnbinder, whose constructor looks up each view in
 * source, stores it on the target, and gives seven of them a debouncing click listener that calls
 * target.onViewClicked. The clickable views are also kept in the unbinder's own fields, so unbind
 * can detach their listeners after nulling the target's fields. unbind may run only once per bind.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.view.widget.MyKeyboardView;

/**
 * Holds no state: each bind call returns a new InnerUnbinder, so every binding of a target gets
 * its own set of listener references to clear.
 */
public class EditOrderActivity$$ViewBinder<T extends EditOrderActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Owns one binding. target also serves as the bound flag: it is set in the constructor and
     * nulled at the end of unbind.
     */
    protected static class InnerUnbinder<T extends EditOrderActivity> implements Unbinder {
        protected T target;

        /**
         * These seven fields hold the clickable views in this order: tv_do_discount,
         * tv_discount_percent, btn_minus, tv_count, btn_add, tv_bonus_trade_toggle, btn_cancel.
         * unbind needs them to clear listeners, and btn_cancel has no field on the target.
         */
        private View view2131296641;
        private View view2131296640;
        private View view2131296298;
        private View view2131296638;
        private View view2131296294;
        private View view2131296632;
        private View view2131296295;

        /**
         * Every lookup uses Finder's required variants, which throw if an id is absent from
         * source, so a layout missing any of these ids fails here instead of leaving a null field.
         * The quoted strings only describe the member in that error message.
         */
        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            // Scratch variable reused for each clickable view: it is looked up untyped, cast into
            // the target field, and saved before its listener is attached.
            View view;
            target.tvBarCode = finder.findRequiredViewAsType(source, R.id.tv_bar_code, "field 'tvBarCode'", TextView.class);
            target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
            target.tvSubName = finder.findRequiredViewAsType(source, R.id.tv_sub_name, "field 'tvSubName'", TextView.class);
            target.tvStockSum = finder.findRequiredViewAsType(source, R.id.tv_stock_sum, "field 'tvStockSum'", TextView.class);
            target.tvPrice = finder.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
            // A view that also needs a listener uses the findRequiredView/castView pair instead of
            // findRequiredViewAsType. castView casts to the type of the field it is assigned to.
            view = finder.findRequiredView(source, R.id.tv_do_discount, "field 'tvDoDiscount' and method 'onViewClicked'");
            target.tvDoDiscount = finder.castView(view, R.id.tv_do_discount, "field 'tvDoDiscount'");
            view2131296641 = view;
            // DebouncingOnClickListener drops a click that arrives before the previous one has
            // been handled, so a quick double tap calls onViewClicked once. Each listener passes
            // the clicked view, and the target switches on its id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_discount_percent, "field 'tvDiscountPercent' and method 'onViewClicked'");
            target.tvDiscountPercent = finder.castView(view, R.id.tv_discount_percent, "field 'tvDiscountPercent'");
            view2131296640 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            target.layoutDiscountPercent = finder.findRequiredViewAsType(source, R.id.layout_discount_percent, "field 'layoutDiscountPercent'", RelativeLayout.class);
            target.recyclerStyle = finder.findRequiredViewAsType(source, R.id.recycler_style, "field 'recyclerStyle'", RecyclerView.class);
            target.layoutStyle = finder.findRequiredViewAsType(source, R.id.layout_style, "field 'layoutStyle'", LinearLayout.class);
            view = finder.findRequiredView(source, R.id.btn_minus, "field 'btnMinus' and method 'onViewClicked'");
            target.btnMinus = finder.castView(view, R.id.btn_minus, "field 'btnMinus'");
            view2131296298 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount' and method 'onViewClicked'");
            target.tvCount = finder.castView(view, R.id.tv_count, "field 'tvCount'");
            view2131296638 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onViewClicked'");
            target.btnAdd = finder.castView(view, R.id.btn_add, "field 'btnAdd'");
            view2131296294 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            target.tvTotalPriceLabel = finder.findRequiredViewAsType(source, R.id.tv_total_price_label, "field 'tvTotalPriceLabel'", TextView.class);
            // tvTotalPrice is bound to the tv_real_price id.
            target.tvTotalPrice = finder.findRequiredViewAsType(source, R.id.tv_real_price, "field 'tvTotalPrice'", TextView.class);
            target.tvOldTotalPrice = finder.findRequiredViewAsType(source, R.id.tv_old_total_price, "field 'tvOldTotalPrice'", TextView.class);
            target.tvBonusTrade = finder.findRequiredViewAsType(source, R.id.tv_bonus_trade, "field 'tvBonusTrade'", TextView.class);
            view = finder.findRequiredView(source, R.id.tv_bonus_trade_toggle, "field 'tvBonusTradeToggle' and method 'onViewClicked'");
            target.tvBonusTradeToggle = finder.castView(view, R.id.tv_bonus_trade_toggle, "field 'tvBonusTradeToggle'");
            view2131296632 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            target.keyboard = finder.findRequiredViewAsType(source, R.id.keyboard, "field 'keyboard'", MyKeyboardView.class);
            // btn_cancel is only wired for clicks: the target has no field for it, so the view is
            // kept only in view2131296295.
            view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
            view2131296295 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
        }

        @Override
        public void unbind() {
            // Copies target into a local and uses it as the guard, so a second unbind throws
            // instead of touching views that were already released.
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Nulls all nineteen fields set in the constructor, so the activity no longer holds
            // its views.
            target.tvBarCode = null;
            target.tvName = null;
            target.tvSubName = null;
            target.tvStockSum = null;
            target.tvPrice = null;
            target.tvDoDiscount = null;
            target.tvDiscountPercent = null;
            target.layoutDiscountPercent = null;
            target.recyclerStyle = null;
            target.layoutStyle = null;
            target.btnMinus = null;
            target.tvCount = null;
            target.btnAdd = null;
            target.tvTotalPriceLabel = null;
            target.tvTotalPrice = null;
            target.tvOldTotalPrice = null;
            target.tvBonusTrade = null;
            target.tvBonusTradeToggle = null;
            target.keyboard = null;

            // Each listener is detached before its view reference is dropped. The listeners
            // capture target, so a listener left on a view would keep the activity reachable from
            // the view tree.
            view2131296641.setOnClickListener(null);
            view2131296641 = null;
            view2131296640.setOnClickListener(null);
            view2131296640 = null;
            view2131296298.setOnClickListener(null);
            view2131296298 = null;
            view2131296638.setOnClickListener(null);
            view2131296638 = null;
            view2131296294.setOnClickListener(null);
            view2131296294 = null;
            view2131296632.setOnClickListener(null);
            view2131296632 = null;
            view2131296295.setOnClickListener(null);
            view2131296295 = null;

            this.target = null;
        }
    }
}
