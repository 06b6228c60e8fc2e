/*
 * Looks up each of the eleven views that ApplyInfoActivity displays by resource id inside the
 * given source, casts it to the field's type and stores it on the target activity. bind sets the
 * fields in a fixed order and returns a holder made by createHolder. Calling unbind on that holder
 * nulls the same fields and drops the target, so a second unbind throws. If a view is missing or
 * has the wrong class, the finder raises an error during bind, and no later field is set.
 */
package com.norvalia.ehome.app.ui.me.active.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.NoScrollWebView;
import com.norvalia.ehome.app.view.NoscrollListview;

public class ApplyInfoActivity$$ViewBinder<T extends ApplyInfoActivity> implements ViewBinder<T> {
  @Override 
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before the lookups and returned at the end. It records only the target reference, so
    // where it is created relative to the lookups does not change what unbind later clears.
    ApplyInfoBindingsHolder<T> viewBinding = createHolder(target);
    View view;
    // Each pair first finds the view by id and then casts it. The quoted field name appears only
    // in the error message when the view is absent or of another type.
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = (TextView) finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.big_bg, "field 'mBigBg'");
    target.mBigBg = (ImageView) finder.castView(view, R.id.big_bg, "field 'mBigBg'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'");
    target.mTitleTv = (TextView) finder.castView(view, R.id.title_tv, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'mTimeTv'");
    target.mTimeTv = (TextView) finder.castView(view, R.id.time_tv, "field 'mTimeTv'");
    view = finder.findRequiredView(source, R.id.local_tv, "field 'mLocalTv'");
    target.mLocalTv = (TextView) finder.castView(view, R.id.local_tv, "field 'mLocalTv'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListview'");
    target.mListview = (NoscrollListview) finder.castView(view, R.id.list_view, "field 'mListview'");
    view = finder.findRequiredView(source, R.id.name_tv, "field 'mNameTv'");
    target.mNameTv = (TextView) finder.castView(view, R.id.name_tv, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.subjoin_ll, "field 'mSubjoinLl'");
    target.mSubjoinLl = (LinearLayout) finder.castView(view, R.id.subjoin_ll, "field 'mSubjoinLl'");
    view = finder.findRequiredView(source, R.id.scrollView_sv, "field 'mScrollViewSv'");
    target.mScrollViewSv = (ScrollView) finder.castView(view, R.id.scrollView_sv, "field 'mScrollViewSv'");
    view = finder.findRequiredView(source, R.id.info_wv, "field 'mInfoWv'");
    target.mInfoWv = (NoScrollWebView) finder.castView(view, R.id.info_wv, "field 'mInfoWv'");
    return viewBinding;
  }

  /**
   * Overridable factory, so a subclass can return a holder whose clearFields also nulls its own
   * extra fields.
   */
  protected ApplyInfoBindingsHolder<T> createHolder(T target) {
    return new ApplyInfoBindingsHolder<T>(target);
  }

  /**
   * The Unbinder returned from bind. It keeps the activity only until unbind, so the bound views
   * can be released.
   */
  protected static class ApplyInfoBindingsHolder<T extends ApplyInfoActivity> implements Unbinder {
    private T target;

    protected ApplyInfoBindingsHolder(T target) {
      this.target = target;
    }

    @Override 
    public final void unbind() {
      // A null target means unbind has already run once, and a repeat call is rejected rather than
      // ignored.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Dropping the reference after clearing is what makes the next unbind fail the check above.
      this.target = null;
    }

    /**
     * Must list the same fields that bind assigns. A field left out here would keep its view
     * referenced after unbind.
     */
    protected void clearFields(T t) {
      t.mToolbarTitle = null;
      t.mToolbar = null;
      t.mBigBg = null;
      t.mTitleTv = null;
      t.mTimeTv = null;
      t.mLocalTv = null;
      t.mListview = null;
      t.mNameTv = null;
      t.mSubjoinLl = null;
      t.mScrollViewSv = null;
      t.mInfoWv = null;
    }
  }
}
