/*
 * Connects SendNewsActivity's annotated fields to the views in its layout, wires two click
 * handlers, and returns a holder that can undo all of it. bind looks up each view by id, requiring
 * it to exist, casts it to the field's type and assigns it to the target. The toolbar's right text
 * and the emoji button also get listeners that call postNews and chooceEmoy. The holder keeps
 * those two views itself so unbind can detach the listeners; unbind works once and throws if
 * called again.
 */
package com.norvalia.ehome.app.ui.square.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.NoscrollGridview;

public class SendNewsActivity$$ViewBinder<T extends SendNewsActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The holder is created first so the two clickable views can be recorded on it as they are
    // found.
    BindingHolder<T> viewBinding = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.<Toolbar>castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'");
    target.titleView = finder.<TextView>castView(view, R.id.toolbar_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.toolbar_right, "field 'toolBarRight' and method 'postNews'");
    target.toolBarRight = finder.<TextView>castView(view, R.id.toolbar_right, "field 'toolBarRight'");
    // Kept on the holder because clearFields nulls the target field but still has to remove this
    // view's listener.
    viewBinding.toolBarRightView = view;
    // Taps pass through DebouncingOnClickListener before reaching postNews.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.postNews();
      }
    });
    view = finder.findRequiredView(source, R.id.ev_send_news, "field 'ev_send_news'");
    target.ev_send_news = finder.<EditText>castView(view, R.id.ev_send_news, "field 'ev_send_news'");
    view = finder.findRequiredView(source, R.id.gv_send_gridview, "field 'gv_send_gridview'");
    target.gv_send_gridview = finder.<NoscrollGridview>castView(view, R.id.gv_send_gridview, "field 'gv_send_gridview'");
    view = finder.findRequiredView(source, R.id.chat_expression_btn, "field 'mExpressbtn' and method 'chooceEmoy'");
    target.mExpressbtn = finder.<ImageButton>castView(view, R.id.chat_expression_btn, "field 'mExpressbtn'");
    viewBinding.expressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.chooceEmoy();
      }
    });
    return viewBinding;
  }

  protected BindingHolder<T> createUnbinder(T target) {
    return new BindingHolder<T>(target);
  }

  protected static class BindingHolder<T extends SendNewsActivity> implements Unbinder {
    private T target;

    View toolBarRightView;
    View expressView;

    protected BindingHolder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target doubles as the bound flag: null means unbind already ran.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.toolbar = null;
      target.titleView = null;
      // Listeners are removed through the views the holder kept, so this works whatever order the
      // target fields are cleared in.
      toolBarRightView.setOnClickListener(null);
      target.toolBarRight = null;
      target.ev_send_news = null;
      target.gv_send_gridview = null;
      expressView.setOnClickListener(null);
      target.mExpressbtn = null;
    }
  }
}
