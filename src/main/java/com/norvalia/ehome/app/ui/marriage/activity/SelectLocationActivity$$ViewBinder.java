/*
 * Fills the location screen's toolbar, title, input and list fields on the target from the source
 * by id, and forwards taps on the confirm view to the target's sure method. The returned unbinder
 * keeps that view so unbind can remove its listener, null the fields and refuse a second call.
 */
package com.norvalia.ehome.app.ui.marriage.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;

public class SelectLocationActivity$$ViewBinder<T extends SelectLocationActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    SelectLocationUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'");
    target.titleView = (TextView) finder.castView(view, R.id.toolbar_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.etLocation, "field 'etLocation'");
    // The field is typed as TextView, which also accepts an EditText in the layout.
    target.etLocation = (TextView) finder.castView(view, R.id.etLocation, "field 'etLocation'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
    target.mListview = (ListView) finder.castView(view, R.id.listview, "field 'mListview'");
    // The confirm view is bound only for its click, so no target field receives it.
    view = finder.findRequiredView(source, R.id.tvSure, "method 'sure'");
    unbinder.sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sure();
      }
    });;
    return unbinder;
  }
  protected SelectLocationUnbinder<T> createUnbinder(T target) {
    return new SelectLocationUnbinder(target);
  }
  protected static class SelectLocationUnbinder<T extends SelectLocationActivity> implements Unbinder {
    private T target;
    View sureView;
    protected SelectLocationUnbinder(T target) {
      this.target = target;
    }
    @Override
    public final void unbind() {
      // A null target means the bindings were already cleared, so a repeated unbind throws.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(this.target);
      this.target = null;
    }
    /**
     * The listener is removed through the stored view because the target holds no field for it.
     */
    protected void clearViews(T target) {
      target.toolbar = null;
      target.titleView = null;
      target.etLocation = null;
      target.mListview = null;
      sureView.setOnClickListener(null);
    }
  }
}
