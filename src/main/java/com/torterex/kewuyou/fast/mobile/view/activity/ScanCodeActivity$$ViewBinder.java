/*
 * Binds the scan screen's price TextView onto the activity when a binding is created and clears it
 * on unbind. The returned unbinder holds the activity until its single unbind call.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torterex.kewuyou.fast.mobile.R;

public class ScanCodeActivity$$ViewBinder<T extends ScanCodeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ScanCodeActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Looks up the view by id in the source and casts it to TextView. The quoted field name
      // appears in the error raised when the view is missing or has another type.
      target.priceTextView = finder.findRequiredViewAsType(source, R.id.priceTextView, "field 'priceTextView'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each binding may be unbound only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.priceTextView = null;

      this.target = null;
    }
  }
}
