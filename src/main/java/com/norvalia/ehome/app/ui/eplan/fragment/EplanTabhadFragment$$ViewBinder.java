/*
 * Butter Knife binding for EplanTabhadFragment. bind looks up nine required views in the source by
 * resource id and casts each into the fragment's matching field. Clicks on the to-today text and
 * the support icon go through a debouncing listener to the fragment's onClick. The returned
 * BindingUnbinder keeps those two clickable views, so unbind can detach their listeners and null
 * every bound field.
 */
package com.norvalia.ehome.app.ui.eplan.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import com.norvalia.ehome.app.view.NoscrollGridview;

public class EplanTabhadFragment$$ViewBinder<T extends EplanTabhadFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    BindingUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the given description if the id is missing, so the layout must
    // contain every id bound here. The view is kept in a local because the cast, the unbinder and
    // the listener all need it.
    view = finder.findRequiredView(source, R.id.toToday_tv, "field 'mToTodayTv' and method 'onClick'");
    target.mToTodayTv = (TextView) finder.castView(view, R.id.toToday_tv, "field 'mToTodayTv'");
    unbinder.toTodayView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so a quick
    // double tap reaches the fragment's onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mIvOnePic = (ImageView) finder.castView(finder.findRequiredView(source, R.id.ivOnePic, "field 'mIvOnePic'"), R.id.ivOnePic, "field 'mIvOnePic'");
    target.mGvUserImgList = (NoscrollGridview) finder.castView(finder.findRequiredView(source, R.id.Gv_user_img_list, "field 'mGvUserImgList'"), R.id.Gv_user_img_list, "field 'mGvUserImgList'");
    target.mLlListItem = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.llListItem, "field 'mLlListItem'"), R.id.llListItem, "field 'mLlListItem'");
    view = finder.findRequiredView(source, R.id.support_iv, "field 'mSupportIv' and method 'onClick'");
    target.mSupportIv = (ImageView) finder.castView(view, R.id.support_iv, "field 'mSupportIv'");
    unbinder.supportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mDateTv = (TextView) finder.castView(finder.findRequiredView(source, R.id.date_tv, "field 'mDateTv'"), R.id.date_tv, "field 'mDateTv'");
    target.mTvItemChar = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_item_char, "field 'mTvItemChar'"), R.id.tv_item_char, "field 'mTvItemChar'");
    target.mLocalTv = (TextView) finder.castView(finder.findRequiredView(source, R.id.local_tv, "field 'mLocalTv'"), R.id.local_tv, "field 'mLocalTv'");
    target.mTimeTv = (TextView) finder.castView(finder.findRequiredView(source, R.id.time_tv, "field 'mTimeTv'"), R.id.time_tv, "field 'mTimeTv'");
    return unbinder;
  }

  protected BindingUnbinder<T> createUnbinder(T target) {
    return new BindingUnbinder<T>(target);
  }

  /**
   * Holds the target until unbind. The two view fields are package-visible so bind can fill them
   * after construction.
   */
  protected static class BindingUnbinder<T extends EplanTabhadFragment> implements Unbinder {
    private T target;

    View toTodayView;

    View supportView;

    protected BindingUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is set to null at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * Listeners are removed as well as field references, so the views no longer call back into the
     * fragment. The method is protected so a subclass can clear more bindings.
     */
    protected void unbindViews(T target) {
      toTodayView.setOnClickListener(null);
      target.mToTodayTv = null;
      target.mIvOnePic = null;
      target.mGvUserImgList = null;
      target.mLlListItem = null;
      supportView.setOnClickListener(null);
      target.mSupportIv = null;
      target.mDateTv = null;
      target.mTvItemChar = null;
      target.mLocalTv = null;
      target.mTimeTv = null;
    }
  }
}
