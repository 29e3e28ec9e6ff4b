/*
 * Finds the search screen's views in source, stores them in a SearchProductActivity's fields, and
 * sends clicks on iv_delete and iv_back to its onViewClicked. bind returns an InnerUnbinder whose
 * constructor does all of this. The unbinder keeps its own references to the two clickable views
 * so that unbind can remove their listeners and then clear the target's fields.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torterex.kewuyou.fast.mobile.R;

public class SearchProductActivity$$ViewBinder<T extends SearchProductActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SearchProductActivity> implements Unbinder {
    protected T target;

    private View ivDeleteView;

    private View ivBackView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.edtSearch = finder.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
      View view;
      // The description names both the field and the method, so a missing iv_delete view fails
      // with a message covering both uses; findRequiredView throws rather than returning null.
      view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
      target.ivDelete = finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
      ivDeleteView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.lvProdcut = finder.findRequiredViewAsType(source, R.id.lv_prodcut, "field 'lvProdcut'", ListView.class);
      // iv_back gets a click listener but no target field, so its view is held only in ivBackView
      // for unbind.
      view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
      ivBackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }

    @Override
    public void unbind() {
      // A null target marks that unbind already ran, so a second call throws instead of touching
      // cleared views.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.edtSearch = null;
      target.ivDelete = null;
      target.lvProdcut = null;

      ivDeleteView.setOnClickListener(null);
      ivDeleteView = null;
      ivBackView.setOnClickListener(null);
      ivBackView = null;

      this.target = null;
    }
  }
}
