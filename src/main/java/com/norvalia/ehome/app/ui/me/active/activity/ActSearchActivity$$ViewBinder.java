/*
 * Binds six view fields of ActSearchActivity from its layout and sends clicks on the back and
 * search views to the activity's onClick. bind creates the unbinder first, then looks up each
 * required view, casts it into the matching target field, and records the two clickable views on
 * the unbinder. The unbinder can be used once: unbind detaches those two listeners and nulls every
 * field bind set, and a second call throws.
 */
package com.norvalia.ehome.app.ui.me.active.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

public class ActSearchActivity$$ViewBinder<T extends com.norvalia.ehome.app.ui.me.active.activity.ActSearchActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be stored on it as soon
    // as it is found.
    ActSearchActivity$$ViewBinder.SearchViewUnbinder<T> viewBinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from source; the description string names the
    // field and handler for that error.
    view = finder.findRequiredView(source, R.id.back_iv, "field 'mBackIv' and method 'onClick'");
    target.mBackIv = finder.castView(view, R.id.back_iv, "field 'mBackIv'");
    viewBinder.backView = view;
    // The debouncing listener ignores rapid repeat taps before forwarding the click, so one fast
    // double tap does not finish the screen or start two searches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.sao_tv, "field 'mSaoTv' and method 'onClick'");
    target.mSaoTv = finder.castView(view, R.id.sao_tv, "field 'mSaoTv'");
    viewBinder.saoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.key_et, "field 'mKeyEt'");
    target.mKeyEt = finder.castView(view, R.id.key_et, "field 'mKeyEt'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mSwipeContainer'");
    target.mSwipeContainer = finder.castView(view, R.id.swipe_container, "field 'mSwipeContainer'");
    view = finder.findRequiredView(source, R.id.tl_loading, "field 'mTlLoading'");
    target.mTlLoading = finder.castView(view, R.id.tl_loading, "field 'mTlLoading'");
    return (Unbinder) viewBinder;
  }

  protected ActSearchActivity$$ViewBinder.SearchViewUnbinder<T> createUnbinder(T target) {
    return new ActSearchActivity$$ViewBinder.SearchViewUnbinder<>(target);
  }

  /**
   * Holds the target and the views whose listeners must be removed; the target is nulled on unbind
   * so the activity is no longer referenced.
   */
  protected static class SearchViewUnbinder<T extends ActSearchActivity> implements Unbinder {
    private T target;

    View backView;

    View saoView;

    protected SearchViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a repeat call fails here instead of clearing
      // the views twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * Listeners are removed before the fields are nulled because backView and saoView are the only
     * handles left to those views.
     */
    protected void clearViews(T target) {
      backView.setOnClickListener(null);
      target.mBackIv = null;
      saoView.setOnClickListener(null);
      target.mSaoTv = null;
      target.mKeyEt = null;
      target.mListView = null;
      target.mSwipeContainer = null;
      target.mTlLoading = null;
    }
  }
}
