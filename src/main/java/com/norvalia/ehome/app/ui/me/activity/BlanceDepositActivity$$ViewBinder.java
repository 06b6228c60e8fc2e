/*
 * Connects the withdrawal screen's fields to their layout views and routes taps on the order
 * ticket view to the activity's onClick. bind looks up each required view by resource id, casts it
 * into the matching target field and returns a holder. A later unbind on that holder clears the
 * same fields and detaches the click listener. It can run only once, because the holder forgets
 * its target after the first call.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.ClearEditText;

public class BlanceDepositActivity$$ViewBinder<T extends BlanceDepositActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    BlanceDepositBindingHolder<T> holder = createHolder(target);
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the inflated
    // layout, so every id bound here must exist in the screen's layout.
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = (TextView) finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.alipy_et, "field 'mAlipyEt'");
    target.mAlipyEt = (ClearEditText) finder.castView(view, R.id.alipy_et, "field 'mAlipyEt'");
    view = finder.findRequiredView(source, R.id.num_et, "field 'mNumEt'");
    target.mNumEt = (EditText) finder.castView(view, R.id.num_et, "field 'mNumEt'");
    // The description names both the field and the click method, so a missing id reports
    // everything that depended on it.
    view = finder.findRequiredView(source, R.id.tvOrderTicket, "field 'mTvOrderTicket' and method 'onClick'");
    target.mTvOrderTicket = (TextView) finder.castView(view, R.id.tvOrderTicket, "field 'mTvOrderTicket'");
    // The raw view is kept in the holder so unbindViews can still remove the listener after the
    // target field has been nulled.
    holder.orderTicketView = view;
    // Debouncing ignores a second click arriving before the next frame, so a quick double tap runs
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.most_tv, "field 'mMostTv'");
    target.mMostTv = (TextView) finder.castView(view, R.id.most_tv, "field 'mMostTv'");
    view = finder.findRequiredView(source, R.id.over_tv, "field 'mOverTv'");
    target.mOverTv = (TextView) finder.castView(view, R.id.over_tv, "field 'mOverTv'");
    return holder;
  }

  protected BlanceDepositBindingHolder<T> createHolder(T target) {
    return new BlanceDepositBindingHolder<T>(target);
  }

  /**
   * Keeps the target only until unbind; a null target is what marks the bindings as already
   * cleared.
   */
  protected static class BlanceDepositBindingHolder<T extends BlanceDepositActivity> implements Unbinder {
    private T target;

    View orderTicketView;

    protected BlanceDepositBindingHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind fails here instead of writing into an activity whose bindings were already
      // released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.mToolbarTitle = null;
      target.mToolbar = null;
      target.mAlipyEt = null;
      target.mNumEt = null;
      orderTicketView.setOnClickListener(null);
      target.mTvOrderTicket = null;
      target.mMostTv = null;
      target.mOverTv = null;
    }
  }
}
