/*
 * Finds an AlertDialog's views in its layout, stores them in the dialog's fields, and sends clicks
 * on the close, cancel and confirm views to the dialog's onViewClicked. bind only creates an
 * InnerUnbinder, and its constructor does every lookup and sets every listener at once. unbind
 * then clears all fields and listeners. Because each lookup is a required one, a layout that lacks
 * any of the five ids fails during binding rather than leaving a null field.
 */
package com.torterex.kewuyou.fast.mobile.view.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torterex.kewuyou.fast.mobile.R;

public class AlertDialog$$ViewBinder<T extends AlertDialog> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new AlertDialog$$ViewBinder.InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends AlertDialog> implements Unbinder {
        protected T target;

        private View ivCloseAlertView;
        private View tvCancelAlertView;
        private View tvConfirmAlertView;

        /**
         * Lookups run in field order. The three clickable views are also kept in private fields so
         * unbind can detach their listeners later, without looking them up in the layout again.
         */
        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            view = finder.findRequiredView(source, R.id.iv_close_alert, "field 'ivCloseAlert' and method 'onViewClicked'");
            target.ivCloseAlert = finder.castView(view, R.id.iv_close_alert, "field 'ivCloseAlert'");
            ivCloseAlertView = view;
            // Butter Knife's debouncing listener drops quick repeat clicks. A double tap on a
            // button therefore reaches onViewClicked only once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            // The title and hint views get no listener, so they are cast straight to TextView and
            // not kept for unbind.
            target.tvTitleAlert = finder.findRequiredViewAsType(source, R.id.tv_title_alert, "field 'tvTitleAlert'", TextView.class);
            target.tvHintAlert = finder.findRequiredViewAsType(source, R.id.tv_hint_alert, "field 'tvHintAlert'", TextView.class);
            view = finder.findRequiredView(source, R.id.tv_cancel_alert, "field 'tvCancelAlert' and method 'onViewClicked'");
            target.tvCancelAlert = finder.castView(view, R.id.tv_cancel_alert, "field 'tvCancelAlert'");
            tvCancelAlertView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_confirm_alert, "field 'tvConfirmAlert' and method 'onViewClicked'");
            target.tvConfirmAlert = finder.castView(view, R.id.tv_confirm_alert, "field 'tvConfirmAlert'");
            tvConfirmAlertView = view;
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
            // A second unbind throws instead of doing nothing, because the first call set target
            // to null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.ivCloseAlert = null;
            target.tvTitleAlert = null;
            target.tvHintAlert = null;
            target.tvCancelAlert = null;
            target.tvConfirmAlert = null;

            // Each listener is removed before its view reference is dropped, so the view no longer
            // holds the dialog through the listener.
            ivCloseAlertView.setOnClickListener(null);
            ivCloseAlertView = null;
            tvCancelAlertView.setOnClickListener(null);
            tvCancelAlertView = null;
            tvConfirmAlertView.setOnClickListener(null);
            tvConfirmAlertView = null;

            this.target = null;
        }
    }
}
