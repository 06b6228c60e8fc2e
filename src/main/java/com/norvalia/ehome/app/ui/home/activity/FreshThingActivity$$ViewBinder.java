/*
 * Binds the activity's five view fields by looking each one up by id in the given source and
 * casting it to that field's type, then returns a holder that can clear them again. bind must run
 * before the activity touches those fields. The returned Unbinder's unbind sets all five back to
 * null and may run only once, because a second call throws IllegalStateException.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.RefreshLayout;

public class FreshThingActivity$$ViewBinder<T extends FreshThingActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The holder is made first so that a subclass overriding createHolder can supply its own
    // clearViews; the holder only keeps the target for unbind.
    FreshThingActivity$$ViewBinder.BindingHolder<T> holder = createHolder(target);
    target.toolbar = (Toolbar) finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.titleView = (TextView) finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'"), R.id.toolbar_title,
        "field 'titleView'");
    target.mRefreshLayout = (RefreshLayout) finder.castView(finder.findRequiredView(source, R.id.swipe_container, "field 'mRefreshLayout'"),
        R.id.swipe_container, "field 'mRefreshLayout'");
    target.mListView = (ListView) finder.castView(finder.findRequiredView(source, R.id.freshlistview, "field 'mListView'"), R.id.freshlistview,
        "field 'mListView'");
    target.pregressView = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.load_progress_bar, "field 'pregressView'"),
        R.id.load_progress_bar, "field 'pregressView'");
    return holder;
  }

  protected FreshThingActivity$$ViewBinder.BindingHolder<T> createHolder(T activity) {
    return new FreshThingActivity$$ViewBinder.BindingHolder<>(activity);
  }

  protected static class BindingHolder<T extends FreshThingActivity> implements Unbinder {
    private T activity;

    protected BindingHolder(T activity) {
      this.activity = activity;
    }

    @Override
    public final void unbind() {
      // A null activity marks an unbind that has already run, so a repeated call fails instead of
      // silently clearing nothing.
      if (this.activity == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(this.activity);
      this.activity = null;
    }

    protected void clearViews(T activity) {
        activity.toolbar = null;
        activity.titleView = null;
        activity.mRefreshLayout = null;
        activity.mListView = null;
        activity.pregressView = null;
    }
  }

}
