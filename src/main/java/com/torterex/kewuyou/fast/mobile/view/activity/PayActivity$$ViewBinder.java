/*
 * Binds PayActivity's view fields to the views in its layout and sends clicks on four of those
 * views to the activity's onViewClicked, then undoes all of it on unbind. bind creates an
 * InnerUnbinder, and its constructor does every lookup at once. The unbinder keeps the target and
 * the four clicked views so that unbind can null the fields, detach the listeners and mark itself
 * as cleared. Every lookup is a required one, so a missing id or a wrong view type fails during
 * binding, and the quoted field description appears in the error message.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torterex.kewuyou.fast.mobile.R;

public class PayActivity$$ViewBinder<T extends PayActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each call makes a new unbinder, and the caller must keep the returned object to release
    // these bindings later.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound target until unbind runs. After that, target is null, and a second unbind
   * throws instead of touching the activity.
   */
  protected static class InnerUnbinder<T extends PayActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so that unbind can remove this view's click listener. The three View fields below
     * serve the same purpose for their views.
     */
    private View ivBackView;

    private View layoutVipView;

    private View rlTradeBonusView;

    private View payActionView;

    /**
     * Every lookup goes through the Finder with the same source, so the views are resolved against
     * whatever object the caller binds.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.gridPayType = finder.findRequiredViewAsType(source, R.id.grid_pay_type, "field 'gridPayType'", GridView.class);
      // A view that is both a field and a click source is looked up once as a plain View and kept
      // for unbinding. It is then cast to the field's declared type.
      view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
      target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
      ivBackView = view;
      // The debouncing listener ignores a click that arrives while an earlier debounced click is
      // still pending, so a quick double tap reaches onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.tvVipName = finder.findRequiredViewAsType(source, R.id.tv_vip_name, "field 'tvVipName'", TextView.class);
      target.tvVipBalance = finder.findRequiredViewAsType(source, R.id.tv_vip_balance, "field 'tvVipBalance'", TextView.class);
      target.tvReceivable = finder.findRequiredViewAsType(source, R.id.tv_receivable, "field 'tvReceivable'", TextView.class);
      target.tvTotalPrice = finder.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
      target.tvTradeBonus = finder.findRequiredViewAsType(source, R.id.tv_trade_bonus, "field 'tvTradeBonus'", TextView.class);
      target.ivDelBonusTrade = finder.findRequiredViewAsType(source, R.id.iv_bonus_delete, "field 'ivDelBonusTrade'", ImageView.class);
      view = finder.findRequiredView(source, R.id.layout_vip, "field 'rlVipLogin' and method 'onViewClicked'");
      target.rlVipLogin = finder.castView(view, R.id.layout_vip, "field 'rlVipLogin'");
      layoutVipView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.tvGiveChange = finder.findRequiredViewAsType(source, R.id.tv_give_change, "field 'tvGiveChange'", TextView.class);
      view = finder.findRequiredView(source, R.id.rl_trade_bonus, "field 'rlTradeBonus' and method 'onViewClicked'");
      target.rlTradeBonus = finder.castView(view, R.id.rl_trade_bonus, "field 'rlTradeBonus'");
      rlTradeBonusView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.llTotalOriginalPrice = finder.findRequiredViewAsType(source, R.id.ll_total_price, "field 'llTotalOriginalPrice'", LinearLayout.class);
      target.llGiveChange = finder.findRequiredViewAsType(source, R.id.ll_give_change, "field 'llGiveChange'", LinearLayout.class);
      target.tvRealPrice = finder.findRequiredViewAsType(source, R.id.tv_real_price, "field 'tvRealPrice'", TextView.class);
      target.edtRealInMoney = finder.findRequiredViewAsType(source, R.id.edt_real_in_money, "field 'edtRealInMoney'", EditText.class);
      target.edtDiscount = finder.findRequiredViewAsType(source, R.id.edt_discount, "field 'edtDiscount'", EditText.class);
      target.edtFraction = finder.findRequiredViewAsType(source, R.id.edt_fraction, "field 'edtFraction'", EditText.class);
      target.ivUnlogin = finder.findRequiredViewAsType(source, R.id.iv_unlogin, "field 'ivUnlogin'", ImageView.class);
      target.tvVipLabel = finder.findRequiredViewAsType(source, R.id.tv_vip_label, "field 'tvVipLabel'", TextView.class);
      // The pay button has no field on the activity. Only its listener is bound, so payActionView
      // is the only reference to it.
      view = finder.findRequiredView(source, R.id.tv_pay_action, "method 'onViewClicked'");
      payActionView = view;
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
      // This check runs before any field is touched, so a repeated unbind fails without side
      // effects.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.gridPayType = null;
      target.ivBack = null;
      target.tvVipName = null;
      target.tvVipBalance = null;
      target.tvReceivable = null;
      target.tvTotalPrice = null;
      target.tvTradeBonus = null;
      target.ivDelBonusTrade = null;
      target.rlVipLogin = null;
      target.tvGiveChange = null;
      target.rlTradeBonus = null;
      target.llTotalOriginalPrice = null;
      target.llGiveChange = null;
      target.tvRealPrice = null;
      target.edtRealInMoney = null;
      target.edtDiscount = null;
      target.edtFraction = null;
      target.ivUnlogin = null;
      target.tvVipLabel = null;

      // Clearing the listeners drops the anonymous classes that capture target, so the views no
      // longer reach the activity after unbinding.
      ivBackView.setOnClickListener(null);
      ivBackView = null;
      layoutVipView.setOnClickListener(null);
      layoutVipView = null;
      rlTradeBonusView.setOnClickListener(null);
      rlTradeBonusView = null;
      payActionView.setOnClickListener(null);
      payActionView = null;

      // Clearing target last is what marks this unbinder as used for the check at the top of
      // unbind.
      this.target = null;
    }
  }
}
