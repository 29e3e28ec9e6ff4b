/*
 * Binds QRCodeActivity's back button, QR image, message and price views to the activity's fields,
 * and routes back-button taps to onViewClicked through a debouncing listener. Only the back button
 * is kept as a View field, because it alone needs its listener removed. unbind nulls all four
 * target fields, detaches that listener, and throws if the binding was already released.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torterex.kewuyou.fast.mobile.R;

public class QRCodeActivity$$ViewBinder<T extends QRCodeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends QRCodeActivity> implements Unbinder {
    protected T target;

    private View ivBackView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
      target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
      ivBackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      // These three display-only views are found and cast by type in one call and get no listener,
      // so unbind only has to null them on the target.
      target.ivQrcode = finder.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'ivQrcode'", ImageView.class);
      target.tvMsg = finder.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
      target.tvPrice = finder.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivBack = null;
      target.ivQrcode = null;
      target.tvMsg = null;
      target.tvPrice = null;

      ivBackView.setOnClickListener(null);
      ivBackView = null;

      this.target = null;
    }
  }
}
