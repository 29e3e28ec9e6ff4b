/*
 * Static helpers that build and show MaterialDialog message, confirm, update, list, single-choice
 * and custom-view dialogs. They also manage one ProgressDialog kept in a static field and shared
 * by every caller. Text content goes through Html.fromHtml, so markup in it is rendered. Every
 * message and confirm dialog turns cancelable off, leaving its buttons as the only way to close
 * it, and no dialog here attaches a negative-button callback. A progress dialog shown by either
 * show path is closed by dismissProgressDialog or setProgressDialogVisible(false), which act on
 * whatever the field holds at that moment.
 */
package com.torterex.kewuyou.fast.mobile.app.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.torterex.kewuyou.fast.mobile.R;

public class DialogUtil {

  /**
   * The single shared reference: each new progress dialog replaces it, and the dismiss paths set
   * it to null.
   */
  private static ProgressDialog progressDialog;

  public static void showMessageDialog(final Context context, String content) {

    new MaterialDialog.Builder(context)
        .content(Html.fromHtml(content))
        .contentColor(context.getResources().getColor(R.color.text_normal))
        .cancelable(false)
        .positiveText("确定")
        .show();
  }

  public static void showMessageDialog(final Context context,String content,MaterialDialog.SingleButtonCallback callback){
    new MaterialDialog.Builder(context)
            .content(Html.fromHtml(content))
            .contentColor(context.getResources().getColor(R.color.text_normal))
            .positiveText("确定")
            .cancelable(false)
            .onPositive(callback)
            .show();
  }

  public static void showMessageDialog(final Context context,String title ,String content) {

    new MaterialDialog.Builder(context)
        .title(title)
        .content(Html.fromHtml(content))
        .contentColor(context.getResources().getColor(R.color.text_normal))
        .positiveText("确定")
        .cancelable(false)
        .show();
  }

  /**
   * txt labels the positive button and callback runs only for it; cancel has no callback.
   */
  public static void showMessageDialog(final Context context, String content, String txt, MaterialDialog.SingleButtonCallback callback) {

    new MaterialDialog.Builder(context)
        .content(Html.fromHtml(content))
        .contentColor(context.getResources().getColor(R.color.text_normal))
        .negativeText("取消")
        .negativeColor(context.getResources().getColor(R.color.gray))
        .positiveText(txt)
        .onPositive(callback)
        .cancelable(false)
        .show();
  }

  public static void showConfirmDialog(final Context context, String content, MaterialDialog.SingleButtonCallback callback) {

    new MaterialDialog.Builder(context)
            .content(Html.fromHtml(content))
            .contentColor(context.getResources().getColor(R.color.text_normal))
            .cancelable(false)
            .negativeText("取消")
            .negativeColor(context.getResources().getColor(R.color.gray))
            .positiveText("确定")
            .onPositive(callback)
            .show();
  }

  /**
   * Works like the string form, but the content is read from a string resource and is still parsed
   * as HTML.
   */
  public static void showConfirmDialog(final Context context, int resId, MaterialDialog.SingleButtonCallback callback){
    new MaterialDialog.Builder(context)
            .content(Html.fromHtml(context.getString(resId)))
            .contentColor(context.getResources().getColor(R.color.text_normal))
            .cancelable(false)
            .negativeText("取消")
            .negativeColor(context.getResources().getColor(R.color.gray))
            .positiveText("确定")
            .onPositive(callback)
            .show();

  }

  /**
   * Unlike the other confirm forms, this one sets no contentColor, so the content keeps the
   * library's default color.
   */
  public static void showConfirmDialog(final Context context,String title, String content, MaterialDialog.SingleButtonCallback callback) {

    new MaterialDialog.Builder(context)
        .title(title)
        .content(Html.fromHtml(content))
        .cancelable(false)
        .negativeText("取消")
        .negativeColor(context.getResources().getColor(R.color.gray))
        .positiveText("确定")
        .onPositive(callback)
        .show();
  }

  /**
   * The flag only adds the "ignore this version" checkbox. The cancel
   * button is always present.
   */
  public static void showAppUpdateDialog(final Context context, boolean showIgnoreCheckBox, String contentHint, String updateInfo, String button, CompoundButton.OnCheckedChangeListener onCheckedChangeListener, MaterialDialog.SingleButtonCallback onPositive) {

    // The title comes from contentHint and the body from updateInfo as HTML; back presses and
    // outside taps do not close the dialog.
    MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
        .title(contentHint)
        .content(Html.fromHtml(updateInfo))
        .cancelable(false)
        .negativeText("取消")
        .negativeColor(context.getResources().getColor(R.color.gray))
        .positiveText(button)
        .onPositive(onPositive);

    if (showIgnoreCheckBox) {
      // The checkbox starts unchecked and onCheckedChangeListener reports each toggle, so the
      // caller keeps track of the ignore choice.
      builder.checkBoxPrompt("忽略该版本", false, onCheckedChangeListener);
    }

    builder.show();
  }

  public static void showOperateDialog(final Context context, String[] items, MaterialDialog.ListCallback callback) {

    // A plain list with no buttons and the library's default cancelable behaviour; tapping an item
    // reports its position and text to callback.
    new MaterialDialog.Builder(context)
            .items(items)
            .itemsColor(context.getResources().getColor(R.color.text_normal))
            .itemsCallback(callback)
            .show();

  }
  public static void showSingleChoiceDialog(final Context context,String title,String[] items,MaterialDialog.ListCallbackSingleChoice choice){

    // The title argument is shown as HTML content above the list, not in the title bar; -1
    // preselects no item.
    new MaterialDialog.Builder(context)
            .content(Html.fromHtml(title))
            .items(items)
            .itemsColor(context.getResources().getColor(R.color.text_normal))
            .itemsCallbackSingleChoice(-1, choice)
            .negativeText("取消")
            .negativeColor(context.getResources().getColor(R.color.gray))
            .positiveText("确定")
            .show();
  }

  public static void showCustomDialog(final Context context,String title, View v,MaterialDialog.SingleButtonCallback callback) {
    new MaterialDialog.Builder(context)
            .title(title)
            .customView(v, false)
            .negativeText("取消")
            .negativeColor(context.getResources().getColor(R.color.gray))
            .positiveText("确定")
            .onPositive(callback)
            .show();
  }

  public static void showProgressDialog(final Activity activity, String content) {
    // Showing a dialog for a finishing activity can fail with a bad window token, so in that case
    // nothing is built and the field keeps its old value.
    if (!activity.isFinishing()) {
      // No owner activity is set here, so a later setProgressDialogVisible(true) for the same
      // activity does not reuse this dialog and builds another.
      progressDialog = new ProgressDialog(activity);
      progressDialog.setMessage(content);
      progressDialog.setCancelable(false);
      progressDialog.show();
    }

  }


  public static void setProgressDialogVisible(final Activity activity, boolean isShow, String content) {


    if (isShow) {
      if (!activity.isFinishing()) {
        // An existing dialog of this activity is reused as is, so content is applied only when a
        // new one is built. One left from another activity is dropped.
        if (progressDialog == null || progressDialog.getOwnerActivity() != activity) {
          progressDialog = new ProgressDialog(activity);
          progressDialog.setOwnerActivity(activity);
          progressDialog.setCancelable(false);
          progressDialog.setMessage(content);
        }
        progressDialog.show();
      }
    } else {
      // Hiding acts only on a dialog that is showing. A hidden but non-null dialog stays in the
      // field, and the next show for its activity reuses it.
      if (progressDialog != null && progressDialog.isShowing()) {
        progressDialog.dismiss();
        progressDialog = null;
      }
    }
  }

  public static void dismissProgressDialog(){
    // Dismisses whatever the field holds, shown or not, and then clears it.
    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }

}
