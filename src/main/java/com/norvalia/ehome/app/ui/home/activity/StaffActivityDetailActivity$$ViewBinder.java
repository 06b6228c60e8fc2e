/*
 * Binds the staff activity detail screen's layout views into the activity's fields and wires three
 * click targets to its apply, pingfen and join methods, using ButterKnife's Finder to look up and
 * cast each view by resource id. bind fills the fields in a fixed order, records the three
 * clickable views on a Bindings object and returns it. Calling unbind on that same object later
 * nulls the fields and detaches the click listeners. The Bindings instance is the only state
 * carried between the two calls, so unbind has to run on the object that bind returned.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.NoScrollWebView;
import com.norvalia.ehome.app.view.TipsLayout;

public class StaffActivityDetailActivity$$ViewBinder<T extends StaffActivityDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The Bindings object is created before any lookup so each clickable view can be recorded on
    // it as soon as it is found; createBindings is the overridable hook for supplying a different
    // Bindings.
    Bindings<T> bindings = createBindings(target);
    View view;
    Object object;
    // findRequiredView fails with the given description if the id is not in the inflated layout,
    // and castView checks the view type before the assignment, so every id bound here must exist
    // in the layout with a matching widget type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    object = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) object;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'");
    object = finder.castView(view, R.id.toolbar_title, "field 'titleView'");
    target.titleView = (TextView) object;
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    object = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    target.scrollView = (ScrollView) object;
    view = finder.findRequiredView(source, R.id.ivBigPhoto, "field 'ivBigPhoto'");
    object = finder.castView(view, R.id.ivBigPhoto, "field 'ivBigPhoto'");
    target.ivBigPhoto = (ImageView) object;
    view = finder.findRequiredView(source, R.id.tvActivityName, "field 'tvActivityName'");
    object = finder.castView(view, R.id.tvActivityName, "field 'tvActivityName'");
    target.tvActivityName = (TextView) object;
    view = finder.findRequiredView(source, R.id.tvAboutNum, "field 'tvAboutNum'");
    object = finder.castView(view, R.id.tvAboutNum, "field 'tvAboutNum'");
    target.tvAboutNum = (TextView) object;
    view = finder.findRequiredView(source, R.id.tvActivityState, "field 'tvActivityState'");
    object = finder.castView(view, R.id.tvActivityState, "field 'tvActivityState'");
    target.tvActivityState = (TextView) object;
    view = finder.findRequiredView(source, R.id.ratingBar, "field 'ratingBar'");
    object = finder.castView(view, R.id.ratingBar, "field 'ratingBar'");
    target.ratingBar = (RatingBar) object;
    view = finder.findRequiredView(source, R.id.tvHoldTime, "field 'tvHoldTime'");
    object = finder.castView(view, R.id.tvHoldTime, "field 'tvHoldTime'");
    target.tvHoldTime = (TextView) object;
    view = finder.findRequiredView(source, R.id.tvHoldAddress, "field 'tvHoldAddress'");
    object = finder.castView(view, R.id.tvHoldAddress, "field 'tvHoldAddress'");
    target.tvHoldAddress = (TextView) object;
    view = finder.findRequiredView(source, R.id.tvGuestInfo, "field 'tvGuestInfo'");
    object = finder.castView(view, R.id.tvGuestInfo, "field 'tvGuestInfo'");
    target.tvGuestInfo = (TextView) object;
    view = finder.findRequiredView(source, R.id.tvIntroduce, "field 'tvIntroduce'");
    object = finder.castView(view, R.id.tvIntroduce, "field 'tvIntroduce'");
    target.tvIntroduce = (TextView) object;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    object = finder.castView(view, R.id.webView, "field 'webView'");
    target.webView = (NoScrollWebView) object;
    view = finder.findRequiredView(source, R.id.llOperate, "field 'llOperate'");
    object = finder.castView(view, R.id.llOperate, "field 'llOperate'");
    target.llOperate = (LinearLayout) object;
    view = finder.findRequiredView(source, R.id.tl_loading, "field 'mTlLoading'");
    object = finder.castView(view, R.id.tl_loading, "field 'mTlLoading'");
    target.mTlLoading = (TipsLayout) object;
    // tvApply is both a field and a click target, so the one view found here is cast into the
    // field and also kept in bindings.applyView for listener removal at unbind.
    view = finder.findRequiredView(source, R.id.tvApply, "field 'tvApply' and method 'apply'");
    object = finder.castView(view, R.id.tvApply, "field 'tvApply'");
    target.tvApply = (TextView) object;
    bindings.applyView = view;
    // DebouncingOnClickListener ignores taps that arrive while a previous tap is still being
    // handled, so a quick double tap on Apply reaches target.apply() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.apply();
      }
    });
    // tvPingfen and tvJoin have no field on the activity; only the view reference is kept on
    // Bindings so their listeners can be cleared at unbind.
    bindings.pingfenView = view = finder.findRequiredView(source, R.id.tvPingfen, "method 'pingfen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.pingfen();
      }
    });
    bindings.joinView = view = finder.findRequiredView(source, R.id.tvJoin, "method 'join'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.join();
      }
    });
    return bindings;
  }

  /**
   * Returns a plain Bindings for the target; bind relies on it being non-null because it stores
   * views on it straight away.
   */
  protected Bindings<T> createBindings(T target) {
    return new Bindings<T>(target);
  }

  /** Simple unbinder to null out the target's views when unbind is called. */
  protected static class Bindings<T extends StaffActivityDetailActivity> implements Unbinder {
    private T target;

    View applyView;

    View pingfenView;

    View joinView;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first unbind nulls target, so a second call throws instead of trying to clear fields
      // on a missing target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Nulls every bound field and removes the three click listeners, so after unbind the views no
     * longer hold listeners that reference the activity.
     */
    protected void clearFields(T target) {
      target.toolbar = null;
      target.titleView = null;
      target.scrollView = null;
      target.ivBigPhoto = null;
      target.tvActivityName = null;
      target.tvAboutNum = null;
      target.tvActivityState = null;
      target.ratingBar = null;
      target.tvHoldTime = null;
      target.tvHoldAddress = null;
      target.tvGuestInfo = null;
      target.tvIntroduce = null;
      target.webView = null;
      target.llOperate = null;
      target.mTlLoading = null;
      applyView.setOnClickListener(null);
      target.tvApply = null;
      pingfenView.setOnClickListener(null);
      joinView.setOnClickListener(null);
    }
  }
}
