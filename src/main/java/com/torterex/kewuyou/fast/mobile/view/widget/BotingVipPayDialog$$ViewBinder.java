/*
 * Finds BotingVipPayDialog's views in its layout and wires the cancel image to the dialog's
 * onViewClicked through a debouncing click listener. bind only builds an InnerUnbinder, whose
 * constructor does every lookup in one pass. unbind clears all five fields and the one listener.
 * Each lookup is required, so a layout without one of these ids fails when binding.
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

public class BotingVipPayDialog$$ViewBinder<T extends BotingVipPayDialog> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new BotingVipPayDialog$$ViewBinder.InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends BotingVipPayDialog> implements Unbinder {
        protected T target;

        private View imgCancelView;

        /**
         * Only imgCancel takes clicks, so it is the only view kept in a private field for unbind.
         */
        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            view = finder.findRequiredView(source, R.id.img_cancel, "field 'imgCancel' and method 'onViewClicked'");
            target.imgCancel = finder.castView(view, R.id.img_cancel, "field 'imgCancel'");
            imgCancelView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            // The status, content, animation and description views are plain casts with no
            // listener.
            target.imageStatus = finder.findRequiredViewAsType(source, R.id.image_status, "field 'imageStatus'", ImageView.class);
            target.tvContent = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
            target.imageAnim = finder.findRequiredViewAsType(source, R.id.image_anim, "field 'imageAnim'", ImageView.class);
            target.tvDescription = finder.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Calling unbind a second time throws, because target was set to null the first time.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.imgCancel = null;
            target.imageStatus = null;
            target.tvContent = null;
            target.imageAnim = null;
            target.tvDescription = null;

            // The listener is cleared first, so the view no longer holds a reference to the
            // dialog.
            imgCancelView.setOnClickListener(null);
            imgCancelView = null;

            this.target = null;
        }
    }
}
