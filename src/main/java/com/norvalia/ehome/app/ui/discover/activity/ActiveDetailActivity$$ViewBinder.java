/*
 * Binds an ActiveDetailActivity to its inflated layout. bind looks up each view id through the
 * Finder, casts it into the matching activity field, and attaches debounced click listeners that
 * call the activity's handler methods. Every view that gets a listener is also recorded in a
 * Holder, and bind returns that Holder as the Unbinder. Calling unbind on it nulls the bound
 * fields and detaches every listener, and it may be called only once. Each description string,
 * such as "field 'listview'", names the field or method that needed the view and is used in the
 * error raised when a required view is absent.
 */
package com.norvalia.ehome.app.ui.discover.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.IListView;
import com.norvalia.ehome.app.view.NoScrollWebView;
import com.norvalia.ehome.app.view.RoundImageView;
import com.norvalia.ehome.app.view.SpringScrollView;
import com.norvalia.ehome.app.view.TipsLayout;

/**
 * 活动详情
 */
public class ActiveDetailActivity$$ViewBinder<T extends ActiveDetailActivity> implements ViewBinder<T> {
  /**
   * The Holder is created before any lookup so that each click-target view can be stored in it as
   * soon as it is found. The order of lookups otherwise does not matter, but all views must exist
   * in the layout already set on the activity.
   */
  @Override public Unbinder bind(final Finder finder, final T source, Object sourceData) {
    Holder<T> holder = createUnbinder(source);
    source.listview = (IListView) finder.castView(finder.findRequiredView(sourceData, R.id.noscroll_listview, "field 'listview'"), R.id.noscroll_listview, "field 'listview'");
    source.flHeadBg = (FrameLayout) finder.castView(finder.findRequiredView(sourceData, R.id.flHeadBg, "field 'flHeadBg'"), R.id.flHeadBg, "field 'flHeadBg'");
    source.ivHeadBg = (ImageView) finder.castView(finder.findRequiredView(sourceData, R.id.ivHeadBg, "field 'ivHeadBg'"), R.id.ivHeadBg, "field 'ivHeadBg'");
    source.tvActiveName = (TextView) finder.castView(finder.findRequiredView(sourceData, R.id.tvActiveName, "field 'tvActiveName'"), R.id.tvActiveName, "field 'tvActiveName'");
    source.ivActiveStatus = (ImageView) finder.castView(finder.findRequiredView(sourceData, R.id.ivActiveStatus, "field 'ivActiveStatus'"), R.id.ivActiveStatus, "field 'ivActiveStatus'");
    source.tvBalancePlaces = (TextView) finder.castView(finder.findRequiredView(sourceData, R.id.tvBalancePlaces, "field 'tvBalancePlaces'"), R.id.tvBalancePlaces, "field 'tvBalancePlaces'");
    source.tvActiveTime = (TextView) finder.castView(finder.findRequiredView(sourceData, R.id.tvActiveTime, "field 'tvActiveTime'"), R.id.tvActiveTime, "field 'tvActiveTime'");
    // tvActiveAddress is looked up once and serves two roles: the activity's TextView field and
    // the target of the checkMap click. Its description string names both roles, and the View is
    // kept in the Holder so that unbind can remove the listener.
    View addressView = finder.findRequiredView(sourceData, R.id.tvActiveAddress, "field 'tvActiveAddress' and method 'checkMap'");
    source.tvActiveAddress = (TextView) finder.castView(addressView, R.id.tvActiveAddress, "field 'tvActiveAddress'");
    holder.addressView = addressView;
    // DebouncingOnClickListener drops rapid repeat clicks. source is final so that the anonymous
    // listener can call back into the activity.
    addressView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        source.checkMap();
      }
    });
    source.springScrollView = (SpringScrollView) finder.castView(finder.findRequiredView(sourceData, R.id.nested_sv, "field 'springScrollView'"), R.id.nested_sv, "field 'springScrollView'");
    source.ivOffical = (ImageView) finder.castView(finder.findRequiredView(sourceData, R.id.ivOffical, "field 'ivOffical'"), R.id.ivOffical, "field 'ivOffical'");
    source.tvCommentCount = (TextView) finder.castView(finder.findRequiredView(sourceData, R.id.tvCommentCount, "field 'tvCommentCount'"), R.id.tvCommentCount, "field 'tvCommentCount'");
    source.tvInterestedCount = (TextView) finder.castView(finder.findRequiredView(sourceData, R.id.tvInterestedCount, "field 'tvInterestedCount'"), R.id.tvInterestedCount, "field 'tvInterestedCount'");
    source.rlInterestPart = (RelativeLayout) finder.castView(finder.findRequiredView(sourceData, R.id.rlInterestPart, "field 'rlInterestPart'"), R.id.rlInterestPart, "field 'rlInterestPart'");
    source.ivCollected = (ImageView) finder.castView(finder.findRequiredView(sourceData, R.id.ivCollected, "field 'ivCollected'"), R.id.ivCollected, "field 'ivCollected'");
    source.ivPubHeadImg = (RoundImageView) finder.castView(finder.findRequiredView(sourceData, R.id.ivPubHeadImg, "field 'ivPubHeadImg'"), R.id.ivPubHeadImg, "field 'ivPubHeadImg'");
    source.tvPubName = (TextView) finder.castView(finder.findRequiredView(sourceData, R.id.tvPubName, "field 'tvPubName'"), R.id.tvPubName, "field 'tvPubName'");
    source.noscroll_webview = (NoScrollWebView) finder.castView(finder.findRequiredView(sourceData, R.id.noscroll_webview, "field 'noscroll_webview'"), R.id.noscroll_webview, "field 'noscroll_webview'");
    source.llguide = (LinearLayout) finder.castView(finder.findRequiredView(sourceData, R.id.llguide, "field 'llguide'"), R.id.llguide, "field 'llguide'");
    source.llGuideList = (LinearLayout) finder.castView(finder.findRequiredView(sourceData, R.id.llGuideList, "field 'llGuideList'"), R.id.llGuideList, "field 'llGuideList'");
    // Same pattern as the address view. The scroll-to-top image is both a field and the trigger
    // for smoothScrollToTop.
    View scrollToTopView = finder.findRequiredView(sourceData, R.id.ivScrollToTop, "field 'ivScrollToTop' and method 'smoothScrollToTop'");
    source.ivScrollToTop = (ImageView) finder.castView(scrollToTopView, R.id.ivScrollToTop, "field 'ivScrollToTop'");
    holder.scrollToTopView = scrollToTopView;
    scrollToTopView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        source.smoothScrollToTop();
      }
    });
    source.topbar = (RelativeLayout) finder.castView(finder.findRequiredView(sourceData, R.id.topbar, "field 'topbar'"), R.id.topbar, "field 'topbar'");
    source.toolbar = (Toolbar) finder.castView(finder.findRequiredView(sourceData, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    source.toolbarTitle = (TextView) finder.castView(finder.findRequiredView(sourceData, R.id.toolbar_title, "field 'toolbarTitle'"), R.id.toolbar_title, "field 'toolbarTitle'");
    // The operate button's click calls a method that has the same name as the field. The
    // description string lists both the field and the method.
    View operateView = finder.findRequiredView(sourceData, R.id.btnOperate, "field 'btnOperate' and method 'btnOperate'");
    source.btnOperate = (TextView) finder.castView(operateView, R.id.btnOperate, "field 'btnOperate'");
    holder.operateView = operateView;
    operateView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        source.btnOperate();
      }
    });
    source.mTiploading = (TipsLayout) finder.castView(finder.findRequiredView(sourceData, R.id.tl_loading, "field 'mTiploading'"), R.id.tl_loading, "field 'mTiploading'");
    // statusView is declared as a plain View, so it needs no castView step.
    source.statusView = finder.findRequiredView(sourceData, R.id.statusView, "field 'statusView'");
    // llreco is the last field binding. The six views bound after it have no field in the
    // activity, only a click handler, so the Holder holds the only reference to them.
    source.llreco = (LinearLayout) finder.castView(finder.findRequiredView(sourceData, R.id.llreco, "field 'llreco'"), R.id.llreco, "field 'llreco'");
    (holder.backView = finder.findRequiredView(sourceData, R.id.ivBack, "method 'back'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        source.back();
      }
    });
    (holder.interestedView = finder.findRequiredView(sourceData, R.id.rlInterested, "method 'checkInterestedPeople'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        source.checkInterestedPeople();
      }
    });
    (holder.pubInfoView = finder.findRequiredView(sourceData, R.id.rlPubInfo, "method 'pubinfo'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        source.pubinfo();
      }
    });
    (holder.phoneView = finder.findRequiredView(sourceData, R.id.tvPubPhone, "method 'call'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        source.call();
      }
    });
    (holder.commentView = finder.findRequiredView(sourceData, R.id.ffComment, "method 'checkAllComments'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        source.checkAllComments();
      }
    });
    (holder.shareView = finder.findRequiredView(sourceData, R.id.ivShare, "method 'share'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        source.share();
      }
    });
    // The caller must keep this Holder and call unbind on it later. That is the only way the
    // listeners set here are removed.
    return holder;
  }

  /**
   * This hook is protected, so a subclass binder can return its own Holder subclass.
   */
  protected Holder<T> createUnbinder(T source) {
    return new Holder<>(source);
  }

  /**
   * Holds the activity and the click-target views between bind and unbind. A null activity marks
   * the bindings as already cleared.
   */
  protected static class Holder<T extends ActiveDetailActivity> implements Unbinder {
    View addressView;
    View scrollToTopView;
    View operateView;
    View backView;
    View interestedView;
    View pubInfoView;
    View phoneView;
    View commentView;
    View shareView;
    /**
     * This field is set in the constructor and cleared by unbind. It is the only state that unbind
     * checks.
     */
    private T activity;

    protected Holder(T source) {
      activity = source;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind. Once activity is null, every later call throws instead of
      // touching fields again.
      if (activity == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      // unbindViews runs before activity is nulled because it needs the activity reference to
      // clear its fields.
      unbindViews(activity);
      activity = null;
    }

    /**
     * Clears fields in the same order bind set them. Listeners are removed through the Holder's
     * own View references, since the matching activity fields are being nulled in the same pass.
     */
    protected void unbindViews(T source) {
      source.listview = null;
      source.flHeadBg = null;
      source.ivHeadBg = null;
      source.tvActiveName = null;
      source.ivActiveStatus = null;
      source.tvBalancePlaces = null;
      source.tvActiveTime = null;
      // addressView is the same object as source.tvActiveAddress. The listener is removed through
      // the Holder copy.
      addressView.setOnClickListener(null);
      source.tvActiveAddress = null;
      source.springScrollView = null;
      source.ivOffical = null;
      source.tvCommentCount = null;
      source.tvInterestedCount = null;
      source.rlInterestPart = null;
      source.ivCollected = null;
      source.ivPubHeadImg = null;
      source.tvPubName = null;
      source.noscroll_webview = null;
      source.llguide = null;
      source.llGuideList = null;
      scrollToTopView.setOnClickListener(null);
      source.ivScrollToTop = null;
      source.topbar = null;
      source.toolbar = null;
      source.toolbarTitle = null;
      operateView.setOnClickListener(null);
      source.btnOperate = null;
      source.mTiploading = null;
      source.statusView = null;
      source.llreco = null;
      // These six views exist only in the Holder, so this is the one place their click listeners
      // are detached.
      backView.setOnClickListener(null);
      interestedView.setOnClickListener(null);
      pubInfoView.setOnClickListener(null);
      phoneView.setOnClickListener(null);
      commentView.setOnClickListener(null);
      shareView.setOnClickListener(null);
    }
  }

}
