/*
 * Wires MyKeyboardView's fourteen keys through ButterKnife's Finder. bind returns an InnerUnbinder
 * whose constructor finds each key in source, stores it in the keyboard's public field, and sets a
 * DebouncingOnClickListener that forwards every key to the same onClick. Digits, double zero,
 * point, delete and confirm are told apart only inside onClick, by view id. The InnerUnbinder
 * keeps its own reference to each key, so unbind can clear the fields first and then detach every
 * listener; a second unbind throws.
 */
package com.torterex.kewuyou.fast.mobile.view.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torterex.kewuyou.fast.mobile.R;

/**
 * The type bound lets this binder serve MyKeyboardView and its subclasses.
 */
public class MyKeyboardView$$ViewBinder<T extends MyKeyboardView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each call makes a new InnerUnbinder, so every bind has its own listeners to undo.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Owns the listener registrations; target stays non-null until unbind clears it.
   */
  protected static class InnerUnbinder<T extends MyKeyboardView> implements Unbinder {
    protected T target;

    /**
     * Each ClickedView field mirrors one key so its listener can be removed after the keyboard's
     * field is nulled.
     */
    private View tvOneClickedView;

    private View tvTwoClickedView;

    private View tvThreeClickedView;

    private View tvFourClickedView;

    private View tvFiveClickedView;

    private View tvSixClickedView;

    private View tvSevenClickedView;

    private View tvEightClickedView;

    private View tvNineClickedView;

    private View tvDoubleZeroClickedView;

    private View tvZeroClickedView;

    private View tvPointClickedView;

    private View keyboardDeleteClickedView;

    private View keyboardConfirmClickedView;

    /**
     * Binds the keys in a fixed order; if any id is missing from source, findRequiredView throws,
     * the keys bound so far keep their listeners, and no unbinder is returned.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The quoted text is only used in the error message when tv_one cannot be found.
      view = finder.findRequiredView(source, R.id.tv_one, "field 'tvOne' and method 'onClick'");
      // castView casts to the field's declared type, a TextView here.
      target.tvOne = finder.castView(view, R.id.tv_one, "field 'tvOne'");
      tvOneClickedView = view;
      // Debouncing drops a tap that comes before the re-enable step posted by the previous
      // accepted tap has run, so a fast double tap enters one digit.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_two, "field 'tvTwo' and method 'onClick'");
      target.tvTwo = finder.castView(view, R.id.tv_two, "field 'tvTwo'");
      tvTwoClickedView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_three, "field 'tvThree' and method 'onClick'");
      target.tvThree = finder.castView(view, R.id.tv_three, "field 'tvThree'");
      tvThreeClickedView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_four, "field 'tvFour' and method 'onClick'");
      target.tvFour = finder.castView(view, R.id.tv_four, "field 'tvFour'");
      tvFourClickedView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_five, "field 'tvFive' and method 'onClick'");
      target.tvFive = finder.castView(view, R.id.tv_five, "field 'tvFive'");
      tvFiveClickedView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_six, "field 'tvSix' and method 'onClick'");
      target.tvSix = finder.castView(view, R.id.tv_six, "field 'tvSix'");
      tvSixClickedView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_seven, "field 'tvSeven' and method 'onClick'");
      target.tvSeven = finder.castView(view, R.id.tv_seven, "field 'tvSeven'");
      tvSevenClickedView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_eight, "field 'tvEight' and method 'onClick'");
      target.tvEight = finder.castView(view, R.id.tv_eight, "field 'tvEight'");
      tvEightClickedView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_nine, "field 'tvNine' and method 'onClick'");
      target.tvNine = finder.castView(view, R.id.tv_nine, "field 'tvNine'");
      tvNineClickedView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Double zero shares onClick with the digits; onClick decides whether it may append.
      view = finder.findRequiredView(source, R.id.tv_double_zero, "field 'tvDoubleZero' and method 'onClick'");
      target.tvDoubleZero = finder.castView(view, R.id.tv_double_zero, "field 'tvDoubleZero'");
      tvDoubleZeroClickedView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_zero, "field 'tvZero' and method 'onClick'");
      target.tvZero = finder.castView(view, R.id.tv_zero, "field 'tvZero'");
      tvZeroClickedView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The point key also goes to onClick, which handles it apart from the digits.
      view = finder.findRequiredView(source, R.id.tv_point, "field 'tvPoint' and method 'onClick'");
      target.tvPoint = finder.castView(view, R.id.tv_point, "field 'tvPoint'");
      tvPointClickedView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Here castView yields a RelativeLayout, matching keyboardDelete's type, so the delete key
      // is a layout rather than a text view.
      view = finder.findRequiredView(source, R.id.keyboard_delete, "field 'keyboardDelete' and method 'onClick'");
      target.keyboardDelete = finder.castView(view, R.id.keyboard_delete, "field 'keyboardDelete'");
      keyboardDeleteClickedView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The confirm key is cast to LinearLayout; onClick sends it to confirm, which has its own
      // one-second guard on top of this debounce.
      view = finder.findRequiredView(source, R.id.keyboard_confirm, "field 'keyboardConfirm' and method 'onClick'");
      target.keyboardConfirm = finder.castView(view, R.id.keyboard_confirm, "field 'keyboardConfirm'");
      keyboardConfirmClickedView = view;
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
      // Guards against a second unbind, which would otherwise call setOnClickListener on views
      // already set to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Field clearing comes first; the listener removal below uses the views kept in this object,
      // not these fields.
      target.tvOne = null;
      target.tvTwo = null;
      target.tvThree = null;
      target.tvFour = null;
      target.tvFive = null;
      target.tvSix = null;
      target.tvSeven = null;
      target.tvEight = null;
      target.tvNine = null;
      target.tvDoubleZero = null;
      target.tvZero = null;
      target.tvPoint = null;
      target.keyboardDelete = null;
      target.keyboardConfirm = null;

      // Removing each listener means a tap after unbind no longer reaches onClick.
      tvOneClickedView.setOnClickListener(null);
      tvOneClickedView = null;
      tvTwoClickedView.setOnClickListener(null);
      tvTwoClickedView = null;
      tvThreeClickedView.setOnClickListener(null);
      tvThreeClickedView = null;
      tvFourClickedView.setOnClickListener(null);
      tvFourClickedView = null;
      tvFiveClickedView.setOnClickListener(null);
      tvFiveClickedView = null;
      tvSixClickedView.setOnClickListener(null);
      tvSixClickedView = null;
      tvSevenClickedView.setOnClickListener(null);
      tvSevenClickedView = null;
      tvEightClickedView.setOnClickListener(null);
      tvEightClickedView = null;
      tvNineClickedView.setOnClickListener(null);
      tvNineClickedView = null;
      tvDoubleZeroClickedView.setOnClickListener(null);
      tvDoubleZeroClickedView = null;
      tvZeroClickedView.setOnClickListener(null);
      tvZeroClickedView = null;
      tvPointClickedView.setOnClickListener(null);
      tvPointClickedView = null;
      keyboardDeleteClickedView.setOnClickListener(null);
      keyboardDeleteClickedView = null;
      keyboardConfirmClickedView.setOnClickListener(null);
      keyboardConfirmClickedView = null;

      // A null target marks this unbinder as used.
      this.target = null;
    }
  }
}
