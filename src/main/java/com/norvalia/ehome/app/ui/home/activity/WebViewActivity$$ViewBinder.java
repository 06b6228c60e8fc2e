/*
 * Looks up the three views WebViewActivity needs from a source through a ButterKnife Finder, casts
 * each to its field's type and stores it in the activity, then returns an Unbinder that nulls
 * those same fields. bind has to run before the activity touches toolbar, titleView or
 * mLoadingWebView, and the returned Unbinder may be used once.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.LoadingWebView;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first, but it only reaches the caller if all three required lookups
    // below succeed.
    WebViewActivityUnbinder<T> unbinder = createUnbinder(target);

    // The field name in the message lets a missing or wrong-typed view report which binding
    // failed.
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.titleView = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'"), R.id.toolbar_title, "field 'titleView'");
    target.mLoadingWebView = finder.castView(finder.findRequiredView(source, R.id.wv_loading, "field 'mLoadingWebView'"), R.id.wv_loading, "field 'mLoadingWebView'");
    return unbinder;
  }

  protected WebViewActivityUnbinder<T> createUnbinder(T target) {
    return new WebViewActivityUnbinder<T>(target);
  }

  protected static class WebViewActivityUnbinder<T extends WebViewActivity> implements Unbinder {
    private T target;

    protected WebViewActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind nulls target at the end, so a second call lands here and throws instead of clearing
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    /**
     * Must clear exactly the fields bind sets; a new bound field needs a line in both places.
     */
    protected void clearFields(T target) {
      target.toolbar = null;
      target.titleView = null;
      target.mLoadingWebView = null;
    }
  }
}
