/*
 * Binds each view field of NewEplanActivity to its layout view by id, and routes clicks on the add
 * and submit views to the activity's onClick through debouncing listeners. bind fills the target's
 * fields in one pass and returns a BindingUnbinder that holds the target plus those two clickable
 * views. A first unbind nulls every bound field and detaches both listeners, and a second call
 * throws.
 */
package com.norvalia.ehome.app.ui.eplan.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.ui.eplan.view.ItemRemoveRecyclerView;
import com.norvalia.ehome.app.view.ClearEditText;
import com.norvalia.ehome.app.view.NoscrollGridview;

// Generated code from Butterknife. Do not modify!
public class NewEplanActivity$$ViewBinder<T extends com.norvalia.ehome.app.ui.eplan.activity.NewEplanActivity> implements ViewBinder<T> {
  /**
   * Each field is looked up with findRequiredView, which fails when the id is absent from the
   * source, so a layout missing any of these ids stops binding instead of leaving a null field.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    BindingUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.ir_view, "field 'mIrView'");
    target.mIrView = finder.castView(view, R.id.ir_view, "field 'mIrView'");
    // The add and submit views are both a field and a click target, so the raw view is also stored
    // on the unbinder, letting unbind detach its listener later.
    view = finder.findRequiredView(source, R.id.add_iv, "field 'mAddIv' and method 'onClick'");
    target.mAddIv = finder.castView(view, R.id.add_iv, "field 'mAddIv'");
    unbinder.addButton = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // rapid double taps reach target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.gv_money_list, "field 'mGvMoneyList'");
    target.mGvMoneyList = finder.castView(view, R.id.gv_money_list, "field 'mGvMoneyList'");
    view = finder.findRequiredView(source, R.id.payMoney_tv, "field 'mPayMoneyTv'");
    target.mPayMoneyTv = finder.castView(view, R.id.payMoney_tv, "field 'mPayMoneyTv'");
    view = finder.findRequiredView(source, R.id.submit_tv, "field 'mSubmitTv' and method 'onClick'");
    target.mSubmitTv = finder.castView(view, R.id.submit_tv, "field 'mSubmitTv'");
    unbinder.submitButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.title_et, "field 'mTitleEt'");
    target.mTitleEt = finder.castView(view, R.id.title_et, "field 'mTitleEt'");
    view = finder.findRequiredView(source, R.id.detail_et, "field 'mDetailEt'");
    target.mDetailEt = finder.castView(view, R.id.detail_et, "field 'mDetailEt'");
    view = finder.findRequiredView(source, R.id.background_iv, "field 'mBackgroundIv'");
    target.mBackgroundIv = finder.castView(view, R.id.background_iv, "field 'mBackgroundIv'");
    return unbinder;
  }

  /**
   * Subclasses can override this to supply their own unbinder type; bind calls it before looking
   * up any view.
   */
  protected BindingUnbinder<T> createUnbinder(T target) {
    return new BindingUnbinder<T>(target);
  }

  protected static class BindingUnbinder<T extends com.norvalia.ehome.app.ui.eplan.activity.NewEplanActivity> implements Unbinder {
    private T target;

    /**
     * Kept so clearViews can remove the click listener that bind set on this view.
     */
    View addButton;

    View submitButton;

    protected BindingUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The target is nulled after clearing, so a second unbind throws rather than clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * Nulls every field that bind set and detaches both click listeners; the listeners are removed
     * through the stored views, since the matching target fields are nulled here as well.
     */
    protected void clearViews(T target) {
      target.mToolbarTitle = null;
      target.mToolbar = null;
      target.mIrView = null;
      addButton.setOnClickListener(null);
      target.mAddIv = null;
      target.mGvMoneyList = null;
      target.mPayMoneyTv = null;
      submitButton.setOnClickListener(null);
      target.mSubmitTv = null;
      target.mTitleEt = null;
      target.mDetailEt = null;
      target.mBackgroundIv = null;
    }
  }
}
