/*
 * Binds the cart screen's list, title, clear icon and total-price views into ShopCartActivity
 * fields, and sends clicks on three views to its onViewClicked. bind only creates an
 * InnerUnbinder, whose constructor does every lookup and sets up every listener. The unbinder
 * keeps the three clicked views so that unbind can detach their listeners and clear the activity's
 * fields. unbind works once: it clears target at the end, so a second call throws.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torterex.kewuyou.fast.mobile.R;

public class ShopCartActivity$$ViewBinder<T extends ShopCartActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ShopCartActivity> implements Unbinder {
    protected T target;

    /**
     * The clicked views are held here only so unbind can remove their listeners. The field names
     * carry no other meaning.
     */
    private View view2131296400;

    private View view2131296410;

    private View view2131296647;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A required lookup fails at once if the layout lacks the id, so a renamed view id breaks
      // the screen on open rather than later.
      target.listProduct = finder.findRequiredViewAsType(source, R.id.list_product, "field 'listProduct'", ListView.class);
      target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
      // A single lookup serves both the ivClear field and the click target. That is why the
      // description string names both.
      view = finder.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
      target.ivClear = finder.castView(view, R.id.iv_clear, "field 'ivClear'");
      view2131296400 = view;
      // ButterKnife's debouncing listener drops a click that arrives while the previous one is
      // still being handled, so a double tap runs onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.tvTotalPrice = finder.findRequiredViewAsType(source, R.id.tv_real_price, "field 'tvTotalPrice'", TextView.class);
      // The pay button is only a click target and fills no activity field.
      view = finder.findRequiredView(source, R.id.tv_goto_pay_activity, "method 'onViewClicked'");
      view2131296647 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_scan, "method 'onViewClicked'");
      view2131296410 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target being null means unbind already ran. Failing loudly here stops listeners from
      // being cleared twice on stale views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.listProduct = null;
      target.title = null;
      target.ivClear = null;
      target.tvTotalPrice = null;

      // Each listener is detached before the reference is dropped, so the views stop calling into
      // a finished activity.
      view2131296400.setOnClickListener(null);
      view2131296400 = null;
      view2131296647.setOnClickListener(null);
      view2131296647 = null;
      view2131296410.setOnClickListener(null);
      view2131296410 = null;

      this.target = null;
    }
  }
}
