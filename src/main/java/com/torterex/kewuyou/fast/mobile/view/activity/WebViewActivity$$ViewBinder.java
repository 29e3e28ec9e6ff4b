/*
 * Binds the required webview view into WebViewActivity.webViewPro and clears it again on unbind.
 * bind creates an InnerUnbinder, whose constructor does the lookup, and it fails at once if the
 * layout lacks the id. unbind works once, because it clears target and a second call throws.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.view.widget.webview.WebViewPro;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends WebViewActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.webViewPro = finder.findRequiredViewAsType(source, R.id.webview, "field 'webViewPro'", WebViewPro.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target being null means the bindings were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.webViewPro = null;

      this.target = null;
    }
  }
}
