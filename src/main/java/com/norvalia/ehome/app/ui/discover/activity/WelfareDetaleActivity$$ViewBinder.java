/*
 * Binds the welfare detail screen's layout views into the activity's annotated fields and wires
 * six of them to the activity's single click handler. bind looks up every view by id, casts it to
 * the field's declared type and assigns it. It returns a BindingHolder that keeps the six
 * clickable views. Calling unbind on that holder detaches their listeners and nulls every bound
 * field. The holder can be unbound exactly once, and a second call throws.
 */
package com.norvalia.ehome.app.ui.discover.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import com.norvalia.ehome.app.view.NoScrollWebView;
import com.norvalia.ehome.app.view.TipsLayout;

public class WelfareDetaleActivity$$ViewBinder<T extends WelfareDetaleActivity> implements ViewBinder<T> {
  /**
   * findRequiredView is ButterKnife's lookup that throws when an id is absent from source, and the
   * quoted description becomes part of that error text. The holder is created first so that each
   * clickable view can be recorded in it as soon as it is found.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    BindingHolder<T> bindingHolder = createHolder(target);
    View view;
    view = finder.findRequiredView(source, R.id.big_pic, "field 'mBigPic'");
    target.mBigPic = finder.castView(view, R.id.big_pic, "field 'mBigPic'");
    view = finder.findRequiredView(source, R.id.ivCollect, "field 'mIvCollect' and method 'onClick'");
    target.mIvCollect = finder.castView(view, R.id.ivCollect, "field 'mIvCollect'");
    // The raw view is kept in the holder because clearViews nulls target.mIvCollect. Without this
    // reference it could no longer reach the view to remove its listener.
    bindingHolder.ivCollectView = view;
    // Each of the six debounced listeners forwards to the same target.onClick, which tells them
    // apart by view id. DebouncingOnClickListener collapses rapid repeated clicks into one
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.collect_tv, "field 'mCollectTv'");
    target.mCollectTv = finder.castView(view, R.id.collect_tv, "field 'mCollectTv'");
    view = finder.findRequiredView(source, R.id.ivLike, "field 'mIvLike' and method 'onClick'");
    target.mIvLike = finder.castView(view, R.id.ivLike, "field 'mIvLike'");
    bindingHolder.ivLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.like_tv, "field 'mLikeTv'");
    target.mLikeTv = finder.castView(view, R.id.like_tv, "field 'mLikeTv'");
    view = finder.findRequiredView(source, R.id.transmit_iv, "field 'mTransmitIv' and method 'onClick'");
    target.mTransmitIv = finder.castView(view, R.id.transmit_iv, "field 'mTransmitIv'");
    bindingHolder.transmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.transmit_tv, "field 'mTransmitTv'");
    target.mTransmitTv = finder.castView(view, R.id.transmit_tv, "field 'mTransmitTv'");
    view = finder.findRequiredView(source, R.id.ivBack, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = finder.castView(view, R.id.ivBack, "field 'mIvBack'");
    bindingHolder.ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title_tv, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.fire_tv, "field 'mFireTv'");
    target.mFireTv = finder.castView(view, R.id.fire_tv, "field 'mFireTv'");
    view = finder.findRequiredView(source, R.id.subtitle_tv, "field 'mSubtitleTv'");
    target.mSubtitleTv = finder.castView(view, R.id.subtitle_tv, "field 'mSubtitleTv'");
    view = finder.findRequiredView(source, R.id.content_ll, "field 'mContentLl'");
    target.mContentLl = finder.castView(view, R.id.content_ll, "field 'mContentLl'");
    view = finder.findRequiredView(source, R.id.webViewNewsContent, "field 'mWebViewNewsContent'");
    // castView infers its result type from the assignment target. That is why fields of different
    // widget types, such as the NoScrollWebView fields, need no explicit cast here.
    target.mWebViewNewsContent = finder.castView(view, R.id.webViewNewsContent, "field 'mWebViewNewsContent'");
    view = finder.findRequiredView(source, R.id.explain_tv, "field 'mExplainTv'");
    target.mExplainTv = finder.castView(view, R.id.explain_tv, "field 'mExplainTv'");
    view = finder.findRequiredView(source, R.id.submit_tv, "field 'mSubmitTv' and method 'onClick'");
    target.mSubmitTv = finder.castView(view, R.id.submit_tv, "field 'mSubmitTv'");
    bindingHolder.submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tl_loading, "field 'mTlLoading'");
    target.mTlLoading = finder.castView(view, R.id.tl_loading, "field 'mTlLoading'");
    view = finder.findRequiredView(source, R.id.scrollView_sv, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView_sv, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.ivScrollToTop, "field 'mIvScrollToTop' and method 'onClick'");
    target.mIvScrollToTop = finder.castView(view, R.id.ivScrollToTop, "field 'mIvScrollToTop'");
    bindingHolder.scrollTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // statusView is declared as a plain View, so the found view is assigned without castView.
    view = finder.findRequiredView(source, R.id.statusView, "field 'statusView'");
    target.statusView = view;
    return bindingHolder;
  }

  /**
   * This hook lets a subclass binder supply its own holder, for example one whose clearViews also
   * clears extra fields.
   */
  protected BindingHolder<T> createHolder(T target) {
    return new BindingHolder<>(target);
  }

  /**
   * The holder doubles as the Unbinder returned from bind. It owns the only references to the
   * clickable views that unbind needs.
   */
  protected static class BindingHolder<T extends WelfareDetaleActivity> implements Unbinder {
    /**
     * Non-null while bindings are live; unbind sets it to null and uses it as the already-unbound
     * flag.
     */
    private T target;

    View ivCollectView;

    View ivLikeView;

    View transmitView;

    View ivBackView;

    View submitView;

    View scrollTopView;

    protected BindingHolder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A repeated unbind fails here instead of touching fields that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * Removing each listener matters because the anonymous listeners capture the final target.
     * Leaving them attached would keep the activity reachable from its views after unbind.
     */
    protected void clearViews(T target) {
      target.mBigPic = null;
      ivCollectView.setOnClickListener(null);
      target.mIvCollect = null;
      target.mCollectTv = null;
      ivLikeView.setOnClickListener(null);
      target.mIvLike = null;
      target.mLikeTv = null;
      transmitView.setOnClickListener(null);
      target.mTransmitIv = null;
      target.mTransmitTv = null;
      ivBackView.setOnClickListener(null);
      target.mIvBack = null;
      target.mTitleTv = null;
      target.mFireTv = null;
      target.mSubtitleTv = null;
      target.mContentLl = null;
      target.mWebViewNewsContent = null;
      target.mExplainTv = null;
      submitView.setOnClickListener(null);
      target.mSubmitTv = null;
      target.mTlLoading = null;
      target.mScrollView = null;
      target.mToolbarTitle = null;
      target.mToolbar = null;
      scrollTopView.setOnClickListener(null);
      target.mIvScrollToTop = null;
      target.statusView = null;
    }
  }
}
