/*
 * Connects VerificationCodeDialog to its layout through ButterKnife. bind creates an
 * InnerUnbinder, whose constructor finds the code input and the two buttons in the source and
 * fills the target's fields. Both buttons send clicks to the target's onViewClicked, which tells
 * them apart by view id. unbind undoes all of this and may run only once.
 */
package com.torterex.kewuyou.fast.mobile.view.widget;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torterex.kewuyou.fast.mobile.R;

public class VerificationCodeDialog$$ViewBinder<T extends VerificationCodeDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target and both clicked views so that unbind can detach exactly the listeners
   * attached here.
   */
  protected static class InnerUnbinder<T extends VerificationCodeDialog> implements Unbinder {
    protected T target;

    private View view2131296300;

    private View view2131296297;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.editVerificationCode = finder.findRequiredViewAsType(source, R.id.edit_verification_code, "field 'editVerificationCode'", EditText.class);
      // One lookup serves both the btnSendCode field and its click handler; findRequiredView fails
      // when the id is absent from the layout.
      View view = finder.findRequiredView(source, R.id.btn_send_code, "field 'btnSendCode' and method 'onViewClicked'");
      target.btnSendCode = finder.castView(view, R.id.btn_send_code, "field 'btnSendCode'");

      view2131296300 = view;
      // DebouncingOnClickListener drops a click that comes right after another, so a double tap
      // reaches onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      // The confirm button has no field on the target and is kept only here, for its listener.
      view = finder.findRequiredView(source, R.id.btn_input_confirm, "method 'onViewClicked'");

      view2131296297 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call throws, because the first call clears target at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.editVerificationCode = null;
      target.btnSendCode = null;

      view2131296300.setOnClickListener(null);
      view2131296300 = null;
      view2131296297.setOnClickListener(null);
      view2131296297 = null;

      this.target = null;
    }
  }
}
