/*
 * Binds SelectActiveAddressActivity's toolbar, list and two text fields to their layout views. It
 * also attaches click handlers that call ok for the right toolbar button and search for the search
 * view. Both handlers are DebouncingOnClickListener instances, which drop taps that arrive before
 * the previous one has been handled. The returned Bindings keeps both clickable views so that
 * unbind can remove their listeners while nulling the fields. A second unbind throws.
 */
package com.norvalia.ehome.app.ui.discover.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class SelectActiveAddressActivity$$ViewBinder<T extends SelectActiveAddressActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    Bindings<T> unbinder = createBindings(target);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'");
    target.titleView = (TextView) finder.castView(view, R.id.toolbar_title, "field 'titleView'");
    // One view backs both the mToolbarRight field and the ok handler, hence the combined
    // description used in lookup error messages.
    view = finder.findRequiredView(source, R.id.toolbar_right, "field 'mToolbarRight' and method 'ok'");
    target.mToolbarRight = (TextView) finder.castView(view, R.id.toolbar_right, "field 'mToolbarRight'");
    // Stored on the Bindings so clearFields can later detach this listener.
    unbinder.rightButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ok();
      }
    });
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.etAddress, "field 'etAddress'");
    target.etAddress = (EditText) finder.castView(view, R.id.etAddress, "field 'etAddress'");
    view = finder.findRequiredView(source, R.id.etStreet, "field 'etStreet'");
    target.etStreet = (EditText) finder.castView(view, R.id.etStreet, "field 'etStreet'");
    // tvSearch has only a click handler and no activity field, so searchButton is the sole
    // reference clearFields can use to detach it.
    view = finder.findRequiredView(source, R.id.tvSearch, "method 'search'");
    unbinder.searchButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.search();
      }
    });
    return unbinder;
  }

  protected Bindings<T> createBindings(T target) {
    return new Bindings<T>(target);
  }

  /**
   * Holds the target until unbind. rightButton and searchButton let clearFields remove click
   * listeners that would otherwise keep calling into the activity.
   */
  protected static class Bindings<T extends SelectActiveAddressActivity> implements Unbinder {
    private T target;

    View rightButton;

    View searchButton;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.toolbar = null;
      target.titleView = null;
      rightButton.setOnClickListener(null);
      target.mToolbarRight = null;
      target.mListView = null;
      target.etAddress = null;
      target.etStreet = null;
      searchButton.setOnClickListener(null);
    }
  }
}
