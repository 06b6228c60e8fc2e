/*
 * Binds the activity's view fields to views found in the source and forwards clicks on three of
 * them to the activity's onClick, returning a holder that undoes the binding. bind looks up each
 * required view by id, casts it into the matching field and, for the clickable views, also keeps
 * the raw view in the holder so the listener can be detached later. unbind may be called once
 * only: it drops the target reference after clearing, so a second call throws.
 */
package com.norvalia.ehome.app.ui.me.active.activity;

import android.view.View;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ActManageActivity$$ViewBinder<T extends ActManageActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    BindingHolder<T> holder = createHolder(target);
    View view;
    target.mVpDiscover = finder.castView(finder.findRequiredView(source, R.id.vp_discover, "field 'mVpDiscover'"), R.id.vp_discover, "field 'mVpDiscover'");
    target.mTabLayout = finder.castView(finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'"), R.id.tabLayout, "field 'mTabLayout'");
    // One lookup serves both the field and the listener, so the description string names both uses
    // and a missing view reports both.
    view = finder.findRequiredView(source, R.id.back_iv, "field 'mBackIv' and method 'onClick'");
    target.mBackIv = finder.castView(view, R.id.back_iv, "field 'mBackIv'");
    holder.backIvView = view;
    // The debouncing listener drops a repeated click that arrives while an earlier one is still
    // being handled, then forwards to the activity's single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.sao_iv, "field 'mSaoIv' and method 'onClick'");
    target.mSaoIv = finder.castView(view, R.id.sao_iv, "field 'mSaoIv'");
    holder.saoIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.search_ll, "field 'mSearchLl' and method 'onClick'");
    target.mSearchLl = finder.castView(view, R.id.search_ll, "field 'mSearchLl'");
    holder.searchLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    return holder;
  }

  /**
   * Subclasses can override this to supply a holder that clears extra bindings.
   */
  protected BindingHolder<T> createHolder(T target) {
    return new BindingHolder<T>(target);
  }

  protected static class BindingHolder<T extends ActManageActivity> implements Unbinder {
    private T target;

    /**
     * Kept here because clearFields nulls the target's fields and still needs these views to
     * remove their listeners.
     */
    View backIvView;
    View saoIvView;
    View searchLlView;

    protected BindingHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: null means unbind already ran.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mVpDiscover = null;
      target.mTabLayout = null;
      // Each listener is detached before its field is nulled, so the view no longer holds the
      // activity through the anonymous listener.
      backIvView.setOnClickListener(null);
      target.mBackIv = null;
      saoIvView.setOnClickListener(null);
      target.mSaoIv = null;
      searchLlView.setOnClickListener(null);
      target.mSearchLl = null;
    }
  }
}
