/*
 * Binds the views of a ConnectMsgDetailActivity layout into the activity's fields and wires the
 * tvDownFiles click to downloadAttachFiles, then returns an unbinder that undoes both. bind looks
 * up each required view by id through the Finder, casts it to the field's type and assigns it. The
 * download view is also stored on the unbinder so that its listener can be removed later. unbind
 * may run only once: it clears the fields, drops its target, and throws on any later call.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;

public class ConnectMsgDetailActivity$$ViewBinder<T extends ConnectMsgDetailActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that the download view can be stored on it
    // while binding.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if the id is absent, and the quoted description names the field or
    // method in that error; the cast checks the view's type in the same way.
    view = finder.findRequiredView(source, R.id.operate_ll, "field 'operate_ll'");
    target.operate_ll = (LinearLayout) finder.castView(view, R.id.operate_ll, "field 'operate_ll'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = (ScrollView) finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvCreateTime, "field 'tvCreateTime'");
    target.tvCreateTime = (TextView) finder.castView(view, R.id.tvCreateTime, "field 'tvCreateTime'");
    view = finder.findRequiredView(source, R.id.llAttachFiles, "field 'llAttachFiles'");
    target.llAttachFiles = (LinearLayout) finder.castView(view, R.id.llAttachFiles, "field 'llAttachFiles'");
    view = finder.findRequiredView(source, R.id.rlAttachFiles, "field 'rlAttachFiles'");
    target.rlAttachFiles = (RelativeLayout) finder.castView(view, R.id.rlAttachFiles, "field 'rlAttachFiles'");
    view = finder.findRequiredView(source, R.id.llReplyList, "field 'llReplyList'");
    target.llReplyList = (LinearLayout) finder.castView(view, R.id.llReplyList, "field 'llReplyList'");
    view = finder.findRequiredView(source, R.id.stand_divider1, "field 'stand_divider1'");
    // The divider is declared as a plain View, so no cast is needed.
    target.stand_divider1 = view;
    view = finder.findRequiredView(source, R.id.tvDownFiles, "method 'downloadAttachFiles'");
    unbinder.downFilesView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before doClick forwards to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.downloadAttachFiles();
      }
    });
    return unbinder;
  }

  /**
   * Hook that lets a subclass supply its own unbinder.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }


  protected static class ViewUnbinder<T extends ConnectMsgDetailActivity>
      implements Unbinder {
    /** 下载附件按钮 */
    View downFilesView;

    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    /**
     * Nulling target after clearing is what makes a second unbind throw instead of clearing twice.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearBindings(target);
      target = null;
    }

    /**
     * Each bound field is reset to null. downFilesView itself is kept, but removing its listener
     * releases the anonymous listener that refers to target.
     */
    protected void clearBindings(T target) {
      target.operate_ll = null;
      target.scrollView = null;
      target.tvTitle = null;
      target.tvCreateTime = null;
      target.llAttachFiles = null;
      target.rlAttachFiles = null;
      target.llReplyList = null;
      target.stand_divider1 = null;

      downFilesView.setOnClickListener(null);
    }
  }
}
