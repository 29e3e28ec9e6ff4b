/*
 * Binds the views of MainActivity's layout into its fields and connects click handling, then
 * undoes both on request. bind builds an InnerUnbinder, and that constructor does all the work. It
 * looks up each view by id through the Finder and assigns it to the target's field. For six of
 * those views it also keeps the view in a private field and installs a DebouncingOnClickListener
 * that forwards the click to target.onViewClicked. unbind reverses this once: it nulls the
 * target's fields, detaches the six listeners and clears target, so a second call throws
 * IllegalStateException.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torterex.kewuyou.fast.mobile.R;

/**
 * Holds no state of its own; each bind call creates a fresh InnerUnbinder, so every binding gets
 * its own Unbinder that must be kept to release it.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Holds the bound views and click listeners and clears them on {@link #unbind()}.
     */
    protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
        /**
         * The non-null value is what allows unbind; unbind sets it to null, and that null makes
         * any later unbind call throw.
         */
        protected T target;

        /**
         * The six view fields hold every view that received a click listener, so unbind can remove
         * the listeners after the target's fields are nulled. For layout_shopping_cart,
         * tv_goto_pay_activity and iv_scan, the activity has no matching field, so these fields
         * are the only references kept.
         */
        private View view2131296405;

        private View view2131296704;

        private View view2131296413;

        private View view2131296434;

        private View view2131296647;

        private View view2131296410;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // Field names need not match ids: tvLog is bound from R.id.imageView and tvTotalPrice
            // from R.id.tv_real_price, each cast to the type named in the call.
            target.drawer = finder.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
            target.gridMenu = finder.findRequiredViewAsType(source, R.id.grid_menu, "field 'gridMenu'", GridView.class);
            target.tvLog = finder.findRequiredViewAsType(source, R.id.imageView, "field 'tvLog'", ImageView.class);
            target.listCategory = finder.findRequiredViewAsType(source, R.id.list_category, "field 'listCategory'", ListView.class);
            target.listProduct = finder.findRequiredViewAsType(source, R.id.list_product, "field 'listProduct'", ListView.class);
            // A view that has both a field and a click handler is looked up once, cast into the
            // field, stored for unbind and then given its listener. The description string names
            // both uses, so a failed lookup reports both.
            view = finder.findRequiredView(source, R.id.iv_nav_icon, "field 'ivNavIcon' and method 'onViewClicked'");
            target.ivNavIcon = finder.castView(view, R.id.iv_nav_icon, "field 'ivNavIcon'");
            view2131296405 = view;
            // All six listeners call the same onViewClicked, which tells them apart by view id.
            // The debouncing base class filters quick repeat clicks before doClick runs.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
            target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
            view2131296704 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.iv_search_icon, "field 'ivSearchIcon' and method 'onViewClicked'");
            target.ivSearchIcon = finder.castView(view, R.id.iv_search_icon, "field 'ivSearchIcon'");
            view2131296413 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            target.ivShoppingCartIcon = finder.findRequiredViewAsType(source, R.id.iv_shopping_cart_icon, "field 'ivShoppingCartIcon'", ImageView.class);
            target.tvCount = finder.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
            target.tvTotalPrice = finder.findRequiredViewAsType(source, R.id.tv_real_price, "field 'tvTotalPrice'", TextView.class);
            // This view and the next two have only a click handler, so no target field is assigned
            // and only the stored field keeps them.
            view = finder.findRequiredView(source, R.id.layout_shopping_cart, "method 'onViewClicked'");
            view2131296434 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_goto_pay_activity, "method 'onViewClicked'");
            view2131296647 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.iv_scan, "method 'onViewClicked'");
            view2131296410 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Reading target into a local first lets the check reject a repeated unbind before any
            // view field is touched.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.drawer = null;
            target.gridMenu = null;
            target.tvLog = null;
            target.listCategory = null;
            target.listProduct = null;
            target.ivNavIcon = null;
            target.tvTitle = null;
            target.ivSearchIcon = null;
            target.ivShoppingCartIcon = null;
            target.tvCount = null;
            target.tvTotalPrice = null;

            // Listeners are removed before the references are dropped, so the views stop calling
            // back into the released activity.
            view2131296405.setOnClickListener(null);
            view2131296405 = null;
            view2131296704.setOnClickListener(null);
            view2131296704 = null;
            view2131296413.setOnClickListener(null);
            view2131296413 = null;
            view2131296434.setOnClickListener(null);
            view2131296434 = null;
            view2131296647.setOnClickListener(null);
            view2131296647 = null;
            view2131296410.setOnClickListener(null);
            view2131296410 = null;

            // Cleared last, after every listener is detached; the check at the top of unbind
            // relies on this.
            this.target = null;
        }
    }
}
