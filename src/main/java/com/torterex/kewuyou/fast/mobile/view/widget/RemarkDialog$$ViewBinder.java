/*
 * Binds RemarkDialog's remark field and makes a click on btn_remark call onViewClicked; unbind
 * clears the field and detaches the listener, and a repeated unbind throws.
 */
package com.torterex.kewuyou.fast.mobile.view.widget;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torterex.kewuyou.fast.mobile.R;

public class RemarkDialog$$ViewBinder<T extends RemarkDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RemarkDialog> implements Unbinder {
    protected T target;

    private View view2131296299;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Fails the bind if the view is missing or is not an EditText.
      target.edtRemark = finder.findRequiredViewAsType(source, R.id.edt_remark, "field 'edtRemark'", EditText.class);
      View view;
      // The button is kept only here, not on the target, so unbind can detach its listener.
      view = finder.findRequiredView(source, R.id.btn_remark, "method 'onViewClicked'");
      view2131296299 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is nulled at the end, so a second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.edtRemark = null;

      view2131296299.setOnClickListener(null);
      view2131296299 = null;

      this.target = null;
    }
  }
}
