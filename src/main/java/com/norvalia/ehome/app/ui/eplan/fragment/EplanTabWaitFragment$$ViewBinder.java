/*
 * Wires the fragment's layout views into its fields for ButterKnife. bind looks up each required
 * view by id in source and casts it into the matching field of target. It gives the three
 * clickable views a DebouncingOnClickListener that forwards to target.onClick. Those three views
 * are also kept in the BoundViews object returned as the Unbinder, so that unbind can later remove
 * their listeners and null every bound field.
 */
package com.norvalia.ehome.app.ui.eplan.fragment;

import android.view.View;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class EplanTabWaitFragment$$ViewBinder<T extends EplanTabWaitFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The binding record is made first so each clickable view can be stored in it as soon as it is
    // found.
    BoundViews<T> views = newBinding(target);
    View view;
    view = finder.findRequiredView(source, R.id.btn1_tv, "field 'mBtn1Tv' and method 'onClick'");
    target.mBtn1Tv = finder.castView(view, R.id.btn1_tv, "field 'mBtn1Tv'");
    views.btn1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn2_tv, "field 'mBtn2Tv' and method 'onClick'");
    target.mBtn2Tv = finder.castView(view, R.id.btn2_tv, "field 'mBtn2Tv'");
    views.btn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ev_send_news, "field 'mEvSendNews'");
    target.mEvSendNews = finder.castView(view, R.id.ev_send_news, "field 'mEvSendNews'");
    view = finder.findRequiredView(source, R.id.gv_send_gridview, "field 'gv_send_gridview'");
    target.gv_send_gridview = finder.castView(view, R.id.gv_send_gridview, "field 'gv_send_gridview'");
    view = finder.findRequiredView(source, R.id.local_rl, "field 'mLocalRl' and method 'onClick'");
    target.mLocalRl = finder.castView(view, R.id.local_rl, "field 'mLocalRl'");
    views.localView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.local_tv, "field 'mLocalTv'");
    target.mLocalTv = finder.castView(view, R.id.local_tv, "field 'mLocalTv'");
    view = finder.findRequiredView(source, R.id.date_tv, "field 'mDateTv'");
    target.mDateTv = finder.castView(view, R.id.date_tv, "field 'mDateTv'");
    view = finder.findRequiredView(source, R.id.count_tv, "field 'mCountTv'");
    target.mCountTv = finder.castView(view, R.id.count_tv, "field 'mCountTv'");
    return views;
  }

  /**
   * Kept as a separate protected step so a subclass can return its own BoundViews holding extra
   * views to clear.
   */
  protected BoundViews<T> newBinding(T target) {
    return new BoundViews<T>(target);
  }

  protected static class BoundViews<T extends EplanTabWaitFragment> implements Unbinder {
    private T target;

    /**
     * Only views that got a click listener are kept here, because clearViews must reach them to
     * set the listener back to null.
     */
    View btn1View;

    View btn2View;

    View localView;

    protected BoundViews(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Nulling target after clearing marks the binding as spent, so a second unbind throws
      // instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * Listeners are dropped before the fields are nulled; views without listeners only need their
     * field cleared.
     */
    protected void clearViews(T target) {
      btn1View.setOnClickListener(null);
      target.mBtn1Tv = null;
      btn2View.setOnClickListener(null);
      target.mBtn2Tv = null;
      target.mEvSendNews = null;
      target.gv_send_gridview = null;
      localView.setOnClickListener(null);
      target.mLocalRl = null;
      target.mLocalTv = null;
      target.mDateTv = null;
      target.mCountTv = null;
    }
  }
}
