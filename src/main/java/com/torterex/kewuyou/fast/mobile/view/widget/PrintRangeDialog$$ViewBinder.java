/*
 * Binds a PrintRangeDialog's two radio buttons, its radio group and its category list to the
 * dialog's fields, and routes a click on any of them to the dialog's onClick. bind creates an
 * InnerUnbinder. Its constructor finds each required view in source, casts it into the target's
 * field, keeps it in a private field and attaches a debouncing listener. unbind later clears the
 * target's fields, detaches every listener and drops its own references, so the binding can be
 * cleared only once.
 */
package com.torterex.kewuyou.fast.mobile.view.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torterex.kewuyou.fast.mobile.R;

public class PrintRangeDialog$$ViewBinder<T extends PrintRangeDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PrintRangeDialog> implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    protected T target;

    /**
     * Holds the view found for R.id.rb_food_all so unbind can detach its listener after the
     * target's field is nulled; the other three view fields do the same for their ids.
     */
    private View view2131296504;

    private View view2131296506;

    private View view2131296544;

    private View view2131296340;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A missing id fails the bind with a message built from the description string; castView
      // converts the view to the field's declared type.
      target.rbFoodAll = finder.castView(view = finder.findRequiredView(source, R.id.rb_food_all, "field 'rbFoodAll' and method 'onClick'"), R.id.rb_food_all, "field 'rbFoodAll'");
      view2131296504 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.rbFoodSort = finder.castView(view = finder.findRequiredView(source, R.id.rb_food_sort, "field 'rbFoodSort' and method 'onClick'"), R.id.rb_food_sort, "field 'rbFoodSort'");
      view2131296506 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The radio group also forwards clicks, but the dialog's onClick ignores this id.
      target.dialogRadiogroup = finder.castView(view = finder.findRequiredView(source, R.id.dialog_radiogroup, "field 'dialogRadiogroup' and method 'onClick'"), R.id.dialog_radiogroup, "field 'dialogRadiogroup'");
      view2131296340 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.rvFoodSort = finder.castView(view = finder.findRequiredView(source, R.id.rv_food_sort, "field 'rvFoodSort' and method 'onClick'"), R.id.rv_food_sort, "field 'rvFoodSort'");
      view2131296544 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind, or one after a failed bind, throws here instead of dereferencing the null
      // fields below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rbFoodAll = null;
      target.rbFoodSort = null;
      target.dialogRadiogroup = null;
      target.rvFoodSort = null;

      view2131296504.setOnClickListener(null);
      view2131296504 = null;
      view2131296506.setOnClickListener(null);
      view2131296506 = null;
      view2131296340.setOnClickListener(null);
      view2131296340 = null;
      view2131296544.setOnClickListener(null);
      view2131296544 = null;

      // Cleared last so the check above guards any repeated call.
      this.target = null;
    }
  }
}
