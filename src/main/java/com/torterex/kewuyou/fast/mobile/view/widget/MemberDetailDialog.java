/*
 * Shows one member's details in a dialog with close, cancel and confirm buttons; the constructor
 * sets the layout, binds the views, then fills them from the Member.
 */
package com.torterex.kewuyou.fast.mobile.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.model.bean.Member;

public class MemberDetailDialog extends BaseDialog {
    @BindView(R.id.iv_close_alert)
    ImageView ivCloseAlert;
    @BindView(R.id.tv_name_member)
    TextView tvNameMember;
    @BindView(R.id.tv_wallet_member)
    TextView tvWalletMember;
    @BindView(R.id.tv_tel_member)
    TextView tvTelMember;
    @BindView(R.id.tv_bonus_member)
    TextView tvBonusMember;
    @BindView(R.id.tv_birthday_member)
    TextView tvBirthdayMember;
    @BindView(R.id.tv_no_member)
    TextView tvNoMember;
    @BindView(R.id.tv_cancel_alert)
    TextView tvCancelAlert;
    @BindView(R.id.tv_confirm_alert)
    TextView tvConfirmAlert;
    private Member mMember;

    /**
     * member must not be null, since initView reads it; binding has to follow setContentView and
     * come before initView, which uses the bound fields.
     */
    public MemberDetailDialog(Context context, Member member) {
        super(context);
        this.mMember = member;
        setContentView(R.layout.dialog_member_detail);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvNameMember.setText(mMember.getName());
        tvWalletMember.setText(mMember.getWallet());
        tvTelMember.setText(mMember.getTel());
        // String concatenation turns the bonus into text, e.g. 12 becomes "12".
        tvBonusMember.setText(mMember.getBonus() + "");
        // Birthday and membership number are only written when non-empty, so otherwise the
        // layout's own text stays.
        if (!TextUtils.isEmpty(mMember.birthday))
        {
            tvBirthdayMember.setText(mMember.birthday);
        }
        if (!TextUtils.isEmpty(mMember.bt_membership_no))
        {
            tvNoMember.setText(mMember.bt_membership_no);
        }
    }

    @OnClick({R.id.iv_close_alert, R.id.tv_cancel_alert, R.id.tv_confirm_alert})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Close and cancel both just dismiss without calling onConfirm.
            case R.id.iv_close_alert:
            case R.id.tv_cancel_alert:
                dismiss();
                break;
            case R.id.tv_confirm_alert:
                onConfirm();
                dismiss();
                break;
        }
    }

    /**
     * Does nothing here; a subclass can override it to act on confirmation, and it runs before
     * dismiss.
     */
    public void onConfirm() {
    }
}
