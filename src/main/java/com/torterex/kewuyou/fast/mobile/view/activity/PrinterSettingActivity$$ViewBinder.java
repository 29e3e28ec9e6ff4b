/*
 * Connects the views of a PrinterSettingActivity to its fields and click handler through Butter
 * Knife's Finder API, and later disconnects them. bind creates an InnerUnbinder whose constructor
 * looks up each view by its R.id in the given source and stores it in the activity's matching
 * field. For fifteen of these views it also installs a debouncing listener that forwards clicks to
 * target.onViewClicked. The unbinder keeps each of those fifteen views in its own field so that
 * unbind can detach their listeners, null the activity's view fields and drop the target. The
 * binding must finish before the activity reads any of these fields, and unbind can succeed only
 * once.
 */
package com.torterex.kewuyou.fast.mobile.view.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.suke.widget.SwitchButton;
import com.torterex.kewuyou.fast.mobile.R;

/**
 * The type parameter lets one binder serve PrinterSettingActivity and any subclass of it, and the
 * Finder passed to bind decides how the source object is searched for views.
 */
public class PrinterSettingActivity$$ViewBinder<T extends PrinterSettingActivity>
        implements ViewBinder<T> {
    /**
     * All lookups run eagerly inside the InnerUnbinder constructor. A missing id makes a find call
     * throw from within this method, so fields bound before the failing one stay assigned and no
     * unbinder is returned.
     */
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new PrinterSettingActivity$$ViewBinder.InnerUnbinder(target, finder, source);
    }

    /**
     * Holds what is needed to undo the binding: the target and every view that received a
     * listener. target also serves as the bound or unbound marker, because unbind sets it to null
     * and then rejects any second call.
     */
    protected static class InnerUnbinder<T extends PrinterSettingActivity>
            implements Unbinder {
        protected T target;
        /**
         * Each viewNNN field remembers exactly one view that got a click listener, so that unbind
         * can remove that listener later. view2131296682 holds the R.id.tv_print_save view, and
         * each other field is paired with its view where the constructor assigns it.
         */
        private View view2131296682;
        private View view2131296530;
        private View view2131296529;
        private View view2131296537;
        private View view2131296524;
        private View view2131296528;
        private View view2131296533;
        private View view2131296539;
        private View view2131296540;
        private View view2131296527;
        private View view2131296525;
        private View view2131296526;
        private View view2131296532;
        private View view2131296538;
        private View view2131296398;

        /**
         * Binding follows the activity's fields one by one. A clickable row is found as a plain
         * View, using a message that names both the field and onViewClicked. It is then cast into
         * its field, remembered in a viewNNN field, and given a listener. Views without a listener
         * are found and cast in a single findRequiredViewAsType call.
         */
        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredViewAsType throws IllegalStateException, quoting the given description,
            // when the id is absent from source or the view found is not a TextView. Any such
            // layout mismatch therefore surfaces here, at bind time.
            target.tvPrintSettingTitle = ((TextView) finder.findRequiredViewAsType(source,
                    R.id.tv_print_setting_title, "field 'tvPrintSettingTitle'",
                    TextView.class));
            // The same local variable is reused for every clickable row. It is reassigned before
            // each use, so every listener below is attached to the row that was just found.
            View view = finder.findRequiredView(source, R.id.tv_print_save,
                    "field 'tvPrintSave' and method 'onViewClicked'");
            // castView takes its target type from the field being assigned, so tvPrintSave
            // receives the found view without an explicit cast in this code.
            target.tvPrintSave = finder.castView(view, R.id.tv_print_save,
                    "field 'tvPrintSave'");
            this.view2131296682 = view;
            // DebouncingOnClickListener ignores a tap that arrives while an earlier tap on any
            // debounced view is still being handled. A quick double tap on save therefore reaches
            // onViewClicked only once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View v) {
                    // Every listener calls the single target.onViewClicked, which tells the views
                    // apart by view.getId(). That is why each anonymous listener here has the same
                    // body.
                    target.onViewClicked(v);
                }
            });
            target.tvPrintName = ((TextView) finder.findRequiredViewAsType(source,
                    R.id.tv_print_name, "field 'tvPrintName'", TextView.class));
            target.textView = ((TextView) finder.findRequiredViewAsType(source,
                    R.id.textView, "field 'textView'", TextView.class));
            target.tvPrintNotetype = ((TextView) finder.findRequiredViewAsType(source,
                    R.id.tv_print_notetype, "field 'tvPrintNotetype'",
                    TextView.class));
            // Each row is bound as two fields: the label TextView shows the current value, and the
            // RelativeLayout row is the part that receives the click.
            view = finder.findRequiredView(source, R.id.rl_print_notetype,
                    "field 'rlPrintNotetype' and method 'onViewClicked'");
            target.rlPrintNotetype = finder
                    .castView(view, R.id.rl_print_notetype, "field 'rlPrintNotetype'");
            this.view2131296530 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.rl_print_name,
                    "field 'rlPrintName' and method 'onViewClicked'");
            target.rlPrintName = finder
                    .castView(view, R.id.rl_print_name, "field 'rlPrintName'");
            this.view2131296529 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            target.tvPrintSpe = ((TextView) finder.findRequiredViewAsType(source,
                    R.id.tv_print_spe, "field 'tvPrintSpe'", TextView.class));
            view = finder.findRequiredView(source, R.id.rl_print_spe,
                    "field 'rlPrintSpe' and method 'onViewClicked'");
            target.rlPrintSpe = finder.castView(view,
                    R.id.rl_print_spe, "field 'rlPrintSpe'");
            this.view2131296537 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            // The Bluetooth address row is bound and clickable here whatever the printer type.
            // Whether it is visible is decided later by the activity.
            target.tvPrintBtAddress = ((TextView) finder.findRequiredViewAsType(
                    source, R.id.tv_print_bt_address, "field 'tvPrintBtAddress'",
                    TextView.class));
            view = finder.findRequiredView(source, R.id.rl_print_bt_address,
                    "field 'rlPrintBtAddress' and method 'onViewClicked'");
            target.rlPrintBtAddress = finder
                    .castView(view, R.id.rl_print_bt_address, "field 'rlPrintBtAddress'");
            this.view2131296524 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            target.tvPrintIp = ((TextView) finder.findRequiredViewAsType(source,
                    R.id.tv_print_ip, "field 'tvPrintIp'", TextView.class));
            view = finder.findRequiredView(source, R.id.rl_print_ip,
                    "field 'rlPrintIp' and method 'onViewClicked'");
            target.rlPrintIp = finder.castView(view,
                    R.id.rl_print_ip, "field 'rlPrintIp'");
            this.view2131296528 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            target.tvPrintPort = ((TextView) finder.findRequiredViewAsType(source,
                    R.id.tv_print_port, "field 'tvPrintPort'", TextView.class));
            view = finder.findRequiredView(source, R.id.rl_print_port,
                    "field 'rlPrintPort' and method 'onViewClicked'");
            target.rlPrintPort = finder.castView(view,
                    R.id.rl_print_port, "field 'rlPrintPort'");
            this.view2131296533 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            target.tvPrintType = ((TextView) finder.findRequiredViewAsType(source,
                    R.id.tv_print_type, "field 'tvPrintType'", TextView.class));
            view = finder.findRequiredView(source, R.id.rl_print_type,
                    "field 'rlPrintType' and method 'onViewClicked'");
            target.rlPrintType = finder.castView(view,
                    R.id.rl_print_type, "field 'rlPrintType'");
            this.view2131296539 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            // The USB device row is bound the same way as the other rows. Its label shows the
            // device name chosen in the activity's range dialog.
            target.tvPrintUsbDevicename = ((TextView) finder.findRequiredViewAsType(
                    source, R.id.tv_print_usb_devicename, "field 'tvPrintUsbDevicename'",
                    TextView.class));
            view = finder.findRequiredView(source, R.id.rl_print_usb_devicename,
                    "field 'rlPrintUsbDevicename' and method 'onViewClicked'");
            target.rlPrintUsbDevicename = finder
                    .castView(view, R.id.rl_print_usb_devicename,
                            "field 'rlPrintUsbDevicename'");
            this.view2131296540 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            target.tvPrintFoodSort = ((TextView) finder.findRequiredViewAsType(
                    source, R.id.tv_print_food_sort, "field 'tvPrintFoodSort'",
                    TextView.class));
            view = finder.findRequiredView(source, R.id.rl_print_food_sort,
                    "field 'rlPrintFoodSort' and method 'onViewClicked'");
            target.rlPrintFoodSort = finder
                    .castView(view, R.id.rl_print_food_sort, "field 'rlPrintFoodSort'");
            this.view2131296527 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            target.tvPrintCount = ((TextView) finder.findRequiredViewAsType(source,
                    R.id.tv_print_count, "field 'tvPrintCount'", TextView.class));
            view = finder.findRequiredView(source, R.id.rl_print_count,
                    "field 'rlPrintCount' and method 'onViewClicked'");
            target.rlPrintCount = finder.castView(view,
                    R.id.rl_print_count, "field 'rlPrintCount'");
            this.view2131296525 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            target.tvPrintFontSize = ((TextView) finder.findRequiredViewAsType(source,
                    R.id.tv_print_font_size, "field 'tvPrintFontSize'",
                    TextView.class));
            view = finder.findRequiredView(source, R.id.rl_print_font_size,
                    "field 'rlPrintFontSize' and method 'onViewClicked'");
            target.rlPrintFontSize = finder
                    .castView(view, R.id.rl_print_font_size, "field 'rlPrintFontSize'");
            this.view2131296526 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            // The switches, and the settle, order, retreat, single-line and both rows, get no
            // listener here. The activity reads these switches with isChecked when saving, rather
            // than reacting to clicks on them.
            target.sbPrintAuto = ((SwitchButton) finder.findRequiredViewAsType(
                    source, R.id.sb_print_auto, "field 'sbPrintAuto'",
                    SwitchButton.class));
            target.sbPrintSettle = ((SwitchButton) finder.findRequiredViewAsType(
                    source, R.id.sb_print_settle, "field 'sbPrintSettle'",
                    SwitchButton.class));
            target.rlPrintSettle = ((RelativeLayout) finder
                    .findRequiredViewAsType(source, R.id.rl_print_settle, "field 'rlPrintSettle'",
                            RelativeLayout.class));
            target.sbPrintOrder = ((SwitchButton) finder.findRequiredViewAsType(
                    source, R.id.sb_print_order, "field 'sbPrintOrder'",
                    SwitchButton.class));
            target.rlPrintOrder = ((RelativeLayout) finder.findRequiredViewAsType(
                    source, R.id.rl_print_order, "field 'rlPrintOrder'",
                    RelativeLayout.class));
            target.sbPrintRetreat = ((SwitchButton) finder.findRequiredViewAsType(
                    source, R.id.sb_print_retreat, "field 'sbPrintRetreat'",
                    SwitchButton.class));
            target.rlPrintRetreat = ((RelativeLayout) finder
                    .findRequiredViewAsType(source, R.id.rl_print_retreat, "field 'rlPrintRetreat'",
                            RelativeLayout.class));
            target.sbPrintSingleline = ((SwitchButton) finder.findRequiredViewAsType(
                    source, R.id.sb_print_singleline, "field 'sbPrintSingleline'",
                    SwitchButton.class));
            target.rlPrintSingleline = ((RelativeLayout) finder
                    .findRequiredViewAsType(source, R.id.rl_print_singleline, "field 'rlPrintSingleline'",
                            RelativeLayout.class));
            target.sbPrintBoth = ((SwitchButton) finder.findRequiredViewAsType(
                    source, R.id.sb_print_both, "field 'sbPrintBoth'",
                    SwitchButton.class));
            target.rlPrintBoth = ((RelativeLayout) finder.findRequiredViewAsType(
                    source, R.id.rl_print_both, "field 'rlPrintBoth'",
                    RelativeLayout.class));
            target.sbPrintPlayBuzzer = ((SwitchButton) finder.findRequiredViewAsType(
                    source, R.id.sb_print_play_buzzer, "field 'sbPrintPlayBuzzer'",
                    SwitchButton.class));
            // Among the switch rows, only play buzzer and third attach a listener to the row
            // itself. Their switches are still bound without one.
            view = finder.findRequiredView(source, R.id.rl_print_play_buzzer,
                    "field 'rlPrintPlayBuzzer' and method 'onViewClicked'");
            target.rlPrintPlayBuzzer = finder
                    .castView(view, R.id.rl_print_play_buzzer, "field 'rlPrintPlayBuzzer'");
            this.view2131296532 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            target.sbPrintThird = ((SwitchButton) finder.findRequiredViewAsType(
                    source, R.id.sb_print_third, "field 'sbPrintThird'",
                    SwitchButton.class));
            view = finder.findRequiredView(source, R.id.rl_print_third,
                    "field 'rlPrintThird' and method 'onViewClicked'");
            target.rlPrintThird = finder.castView(view,
                    R.id.rl_print_third, "field 'rlPrintThird'");
            this.view2131296538 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            // The back arrow also goes through onViewClicked, so the activity can choose between
            // finishing at once and asking before unsaved changes are discarded.
            view = finder.findRequiredView(source, R.id.iv_back,
                    "field 'ivBack' and method 'onViewClicked'");
            target.ivBack = finder.castView(view, R.id.iv_back,
                    "field 'ivBack'");
            this.view2131296398 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
        }

        /**
         * Undoes everything the constructor set up. It may run once per unbinder, after which this
         * unbinder holds no views and no target.
         */
        public void unbind() {
            // A null target marks an unbinder that has already been used. A second call throws
            // here instead of writing to the fields of a null target.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            // Nulls every view field of the target so the activity no longer refers to the views.
            // Any activity code that touches these fields after unbinding sees null.
            this.target.tvPrintSettingTitle = null;
            this.target.tvPrintSave = null;
            this.target.tvPrintName = null;
            this.target.textView = null;
            this.target.tvPrintNotetype = null;
            this.target.rlPrintNotetype = null;
            this.target.rlPrintName = null;
            this.target.tvPrintSpe = null;
            this.target.rlPrintSpe = null;
            this.target.tvPrintBtAddress = null;
            this.target.rlPrintBtAddress = null;
            this.target.tvPrintIp = null;
            this.target.rlPrintIp = null;
            this.target.tvPrintPort = null;
            this.target.rlPrintPort = null;
            this.target.tvPrintType = null;
            this.target.rlPrintType = null;
            this.target.tvPrintUsbDevicename = null;
            this.target.rlPrintUsbDevicename = null;
            this.target.tvPrintFoodSort = null;
            this.target.rlPrintFoodSort = null;
            this.target.tvPrintCount = null;
            this.target.rlPrintCount = null;
            this.target.tvPrintFontSize = null;
            this.target.rlPrintFontSize = null;
            this.target.sbPrintAuto = null;
            this.target.sbPrintSettle = null;
            this.target.rlPrintSettle = null;
            this.target.sbPrintOrder = null;
            this.target.rlPrintOrder = null;
            this.target.sbPrintRetreat = null;
            this.target.rlPrintRetreat = null;
            this.target.sbPrintSingleline = null;
            this.target.rlPrintSingleline = null;
            this.target.sbPrintBoth = null;
            this.target.rlPrintBoth = null;
            this.target.sbPrintPlayBuzzer = null;
            this.target.rlPrintPlayBuzzer = null;
            this.target.sbPrintThird = null;
            this.target.rlPrintThird = null;
            this.target.ivBack = null;

            // Each remembered view has its listener removed before the reference is dropped. The
            // anonymous listener captures target, so leaving it on the view would keep the
            // activity reachable from that view.
            this.view2131296682.setOnClickListener(null);
            this.view2131296682 = null;
            this.view2131296530.setOnClickListener(null);
            this.view2131296530 = null;
            this.view2131296529.setOnClickListener(null);
            this.view2131296529 = null;
            this.view2131296537.setOnClickListener(null);
            this.view2131296537 = null;
            this.view2131296524.setOnClickListener(null);
            this.view2131296524 = null;
            this.view2131296528.setOnClickListener(null);
            this.view2131296528 = null;
            this.view2131296533.setOnClickListener(null);
            this.view2131296533 = null;
            this.view2131296539.setOnClickListener(null);
            this.view2131296539 = null;
            this.view2131296540.setOnClickListener(null);
            this.view2131296540 = null;
            this.view2131296527.setOnClickListener(null);
            this.view2131296527 = null;
            this.view2131296525.setOnClickListener(null);
            this.view2131296525 = null;
            this.view2131296526.setOnClickListener(null);
            this.view2131296526 = null;
            this.view2131296532.setOnClickListener(null);
            this.view2131296532 = null;
            this.view2131296538.setOnClickListener(null);
            this.view2131296538 = null;
            this.view2131296398.setOnClickListener(null);
            this.view2131296398 = null;

            // Clearing target last both releases the activity and arms the already-cleared check
            // for any later call to unbind.
            this.target = null;
        }
    }
}
