/*
 * Binds the six view fields of the consumption-record screen and one click handler. bind looks up
 * each required id in the source, casts it and stores it on the target. It also puts a debouncing
 * listener on the no_button view that calls go2MerchantList. The returned holder keeps that
 * button, so unbind can null the fields and detach the listener; unbind works once per holder.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

public class MyConsumeActivity$$ViewBinder<T extends com.norvalia.ehome.app.ui.me.activity.MyConsumeActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    BindingHolder<T> holder = createHolder(target);
    target.toolbar = (Toolbar) finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"),
        R.id.toolbar, "field 'toolbar'");
    target.titleView = (TextView) finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'"),
        R.id.toolbar_title, "field 'titleView'");
    target.mRefreshLayout = (RefreshLayout) finder.castView(finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'"),
        R.id.refreshLayout, "field 'mRefreshLayout'");
    target.mListView = (ListView) finder.castView(finder.findRequiredView(source, R.id.listview, "field 'mListView'"),
        R.id.listview, "field 'mListView'");
    target.mTlLoading = (TipsLayout) finder.castView(finder.findRequiredView(source, R.id.tl_loading, "field 'mTlLoading'"),
        R.id.tl_loading, "field 'mTlLoading'");
    target.mNoRecordView = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.rl_no_record, "field 'mNoRecordView'"),
        R.id.rl_no_record, "field 'mNoRecordView'");
    // The description names the method this view is bound for, so a missing id reports which click
    // binding failed.
    holder.noButtonView = finder.findRequiredView(source, R.id.no_button, "method 'go2MerchantList'");
    // The debouncing listener drops rapid repeat taps, so a quick double tap leads to one call of
    // go2MerchantList.
    holder.noButtonView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.go2MerchantList();
        }
      });
    return holder;
  }

  protected BindingHolder<T> createHolder(T target) {
    return new BindingHolder<T>(target);
  }

  protected static class BindingHolder<T extends com.norvalia.ehome.app.ui.me.activity.MyConsumeActivity> implements Unbinder {
    /**
     * Kept on the holder rather than the target, because only unbind needs it to remove the
     * listener.
     */
    View noButtonView;

    private T target;

    protected BindingHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind on the same holder fails here, since the first one drops the target.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.toolbar = null;
      target.titleView = null;
      target.mRefreshLayout = null;
      target.mListView = null;
      target.mTlLoading = null;
      target.mNoRecordView = null;
      // Detaching the listener releases the anonymous listener's captured reference to the target.
      noButtonView.setOnClickListener(null);
    }
  }
}
