/*
 * Connects a MemberLoginActivity to its layout. bind hands back an unbinder whose constructor
 * looks up six views by id in the given source and stores them in the activity's fields. It also
 * sends clicks on the back, add and search views to the activity's onViewClicked. The unbinder
 * keeps its own references to those three clickable views so unbind can detach their listeners
 * after the activity's fields are cleared, and unbind may run only once per bind.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torterex.kewuyou.fast.mobile.R;

public class MemberLoginActivity$$ViewBinder<T extends MemberLoginActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Each call creates a fresh unbinder, so every bind repeats the view lookups and attaches new
    // listeners.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MemberLoginActivity> implements Unbinder {
    protected T target;

    private View view2131230859;

    private View view2131230985;

    private View view2131230919;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails instead of returning null when the id is absent, so the layout must
      // contain every view named here.
      view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
      target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
      view2131230919 = view;
      // The debouncing listener ignores further clicks until the main thread has moved past the
      // first one, so a quick double tap reaches onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0) {
          target.onViewClicked(p0);
        }
      });
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClicked'");
      target.tvAdd = finder.castView(view, R.id.tv_add, "field 'tvAdd'");
      view2131230985 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onViewClicked'");
      target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'");
      view2131230859 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0) {
          target.onViewClicked(p0);
        }
      });
      target.editSearch = finder.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
      target.listVip = finder.findRequiredViewAsType(source, R.id.list_vip, "field 'listVip'", ListView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds the target already released and throws here instead of touching null
      // views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivBack = null;
      target.tvTitle = null;
      target.tvAdd = null;
      target.ivSearch = null;
      target.editSearch = null;
      target.listVip = null;

      // The listeners are removed through the unbinder's own view references because the target's
      // fields were nulled just above.
      view2131230919.setOnClickListener(null);
      view2131230919 = null;
      view2131230985.setOnClickListener(null);
      view2131230985 = null;
      view2131230859.setOnClickListener(null);
      view2131230859 = null;

      this.target = null;
    }
  }
}
