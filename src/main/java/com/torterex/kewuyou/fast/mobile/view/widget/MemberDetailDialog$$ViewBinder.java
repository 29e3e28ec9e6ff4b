/*
 * Wires MemberDetailDialog's view fields and button clicks through ButterKnife's Finder. bind
 * returns an InnerUnbinder whose constructor finds each view in source and stores it in the
 * dialog's field. The close, cancel and confirm views each get a DebouncingOnClickListener that
 * forwards to onViewClicked. The InnerUnbinder keeps those three views itself, so unbind can
 * detach their listeners after the dialog's fields are cleared; unbind may run once only.
 */
package com.torterex.kewuyou.fast.mobile.view.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torterex.kewuyou.fast.mobile.R;

public class MemberDetailDialog$$ViewBinder<T extends MemberDetailDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound target until unbind; a null target marks the bindings as cleared.
   */
  protected static class InnerUnbinder<T extends MemberDetailDialog> implements Unbinder {
    protected T target;

    /**
     * Kept apart from the dialog's fields so the listener can still be removed after those fields
     * are set to null.
     */
    private View ivCloseAlertClickedView;

    private View tvCancelAlertClickedView;

    private View tvConfirmAlertClickedView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws if the id is absent from the layout; the quoted text names the
      // field and method in that error.
      view = finder.findRequiredView(source, R.id.iv_close_alert, "field 'ivCloseAlert' and method 'onViewClicked'");
      target.ivCloseAlert = finder.castView(view, R.id.iv_close_alert, "field 'ivCloseAlert'");
      ivCloseAlertClickedView = view;
      // The debouncing listener ignores clicks until the re-enable step posted after the last
      // accepted click has run, so a fast double tap calls onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      // These six text views are found and cast in one step; they get no click handler.
      target.tvNameMember = finder.findRequiredViewAsType(source, R.id.tv_name_member, "field 'tvNameMember'", TextView.class);
      target.tvWalletMember = finder.findRequiredViewAsType(source, R.id.tv_wallet_member, "field 'tvWalletMember'", TextView.class);
      target.tvTelMember = finder.findRequiredViewAsType(source, R.id.tv_tel_member, "field 'tvTelMember'", TextView.class);
      target.tvBonusMember = finder.findRequiredViewAsType(source, R.id.tv_bonus_member, "field 'tvBonusMember'", TextView.class);
      target.tvBirthdayMember = finder.findRequiredViewAsType(source, R.id.tv_birthday_member, "field 'tvBirthdayMember'", TextView.class);
      target.tvNoMember = finder.findRequiredViewAsType(source, R.id.tv_no_member, "field 'tvNoMember'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_cancel_alert, "field 'tvCancelAlert' and method 'onViewClicked'");
      target.tvCancelAlert = finder.castView(view, R.id.tv_cancel_alert, "field 'tvCancelAlert'");
      tvCancelAlertClickedView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_confirm_alert, "field 'tvConfirmAlert' and method 'onViewClicked'");
      target.tvConfirmAlert = finder.castView(view, R.id.tv_confirm_alert, "field 'tvConfirmAlert'");
      tvConfirmAlertClickedView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call fails here rather than touching views already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivCloseAlert = null;
      target.tvNameMember = null;
      target.tvWalletMember = null;
      target.tvTelMember = null;
      target.tvBonusMember = null;
      target.tvBirthdayMember = null;
      target.tvNoMember = null;
      target.tvCancelAlert = null;
      target.tvConfirmAlert = null;

      ivCloseAlertClickedView.setOnClickListener(null);
      ivCloseAlertClickedView = null;
      tvCancelAlertClickedView.setOnClickListener(null);
      tvCancelAlertClickedView = null;
      tvConfirmAlertClickedView.setOnClickListener(null);
      tvConfirmAlertClickedView = null;

      this.target = null;
    }
  }
}
