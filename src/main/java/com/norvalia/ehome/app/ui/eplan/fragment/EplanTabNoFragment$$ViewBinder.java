/*
 * Wires an EplanTabNoFragment to its layout views and later undoes that wiring. bind looks up each
 * required view by id in source, casts it and stores it in the fragment's matching field. Four of
 * those views (btn1, btn2, toToday and support) also get a click listener that calls the
 * fragment's onClick, and they are recorded in the returned ViewUnbinder. Calling unbind on that
 * unbinder removes the listeners and nulls the fields; it works once, and only after bind.
 */
package com.norvalia.ehome.app.ui.eplan.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public class EplanTabNoFragment$$ViewBinder<T extends EplanTabNoFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be recorded in it as
    // soon as it is found.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup passes a field description that the finder puts in its error when the id is
    // absent from source, so a layout lacking any of these ids fails during bind rather than later
    // through a null field.
    target.mBgIv = (ImageView) finder.castView(finder.findRequiredView(source, R.id.bg_iv, "field 'mBgIv'"), R.id.bg_iv, "field 'mBgIv'");
    target.mTitleTv = (TextView) finder.castView(finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'"), R.id.title_tv, "field 'mTitleTv'");
    target.mMoneyTv = (TextView) finder.castView(finder.findRequiredView(source, R.id.money_tv, "field 'mMoneyTv'"), R.id.money_tv, "field 'mMoneyTv'");
    target.mResumeLl = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.resume_ll, "field 'mResumeLl'"), R.id.resume_ll, "field 'mResumeLl'");
    // Each clickable view is looked up once into view, so the same instance is cast into the
    // field, stored on the unbinder and given the listener.
    view = finder.findRequiredView(source, R.id.btn1_tv, "field 'mBtn1Tv' and method 'onClick'");
    target.mBtn1Tv = (TextView) finder.castView(view, R.id.btn1_tv, "field 'mBtn1Tv'");
    unbinder.btn1View = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so a quick
    // double tap reaches onClick once; all four listeners call the same onClick, which switches on
    // the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn2_tv, "field 'mBtn2Tv' and method 'onClick'");
    target.mBtn2Tv = (TextView) finder.castView(view, R.id.btn2_tv, "field 'mBtn2Tv'");
    unbinder.btn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.toToday_tv, "field 'mToTodayTv' and method 'onClick'");
    target.mToTodayTv = (TextView) finder.castView(view, R.id.toToday_tv, "field 'mToTodayTv'");
    unbinder.toTodayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mBtnLl = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.btn_ll, "field 'mBtnLl'"), R.id.btn_ll, "field 'mBtnLl'");
    target.mStatusTv = (TextView) finder.castView(finder.findRequiredView(source, R.id.status_tv, "field 'mStatusTv'"), R.id.status_tv, "field 'mStatusTv'");
    target.mDateTv = (TextView) finder.castView(finder.findRequiredView(source, R.id.date_tv, "field 'mDateTv'"), R.id.date_tv, "field 'mDateTv'");
    view = finder.findRequiredView(source, R.id.support_iv, "field 'mSupportIv' and method 'onClick'");
    target.mSupportIv = (ImageView) finder.castView(view, R.id.support_iv, "field 'mSupportIv'");
    unbinder.supportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  protected static class ViewUnbinder<T extends EplanTabNoFragment> implements Unbinder {
    /**
     * Set to null after the first unbind; that null is how a second call is detected and rejected.
     */
    private T target;

    View btn1View;

    View btn2View;

    View toTodayView;

    View supportView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    /**
     * Clearing the stored views' listeners as well as the fields means the views no longer reach
     * the fragment through their click listeners.
     */
    protected void unbindFields(T target) {
      target.mBgIv = null;
      target.mTitleTv = null;
      target.mMoneyTv = null;
      target.mResumeLl = null;
      btn1View.setOnClickListener(null);
      target.mBtn1Tv = null;
      btn2View.setOnClickListener(null);
      target.mBtn2Tv = null;
      toTodayView.setOnClickListener(null);
      target.mToTodayTv = null;
      target.mBtnLl = null;
      target.mStatusTv = null;
      target.mDateTv = null;
      supportView.setOnClickListener(null);
      target.mSupportIv = null;
    }
  }
}
