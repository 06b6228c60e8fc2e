/*
 * Binds GoldRuleActivity's six annotated view fields to the views in its layout and returns a
 * holder that can clear them again. bind looks up each id in source, casts the view to the field's
 * type and assigns it. The holder keeps the target until unbind nulls every field and drops the
 * reference, so a second unbind throws instead of clearing twice.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

public class GoldRuleActivity$$ViewBinder<T extends GoldRuleActivity> implements ViewBinder<T> {
	/**
	 * Each lookup stops binding with an error that names the field when the id is missing from
	 * source, so every listed id must exist in the layout.
	 */
	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		GoldRuleBindingHolder<T> viewHolder = createHolder(target);
		target.mToolbarTitle = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'"), R.id.toolbar_title, "field 'mToolbarTitle'");
		target.mToolbarRight = finder.castView(finder.findRequiredView(source, R.id.toolbar_right, "field 'mToolbarRight'"), R.id.toolbar_right, "field 'mToolbarRight'");
		target.mToolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
		target.mListview = finder.castView(finder.findRequiredView(source, R.id.list_view, "field 'mListview'"), R.id.list_view, "field 'mListview'");
		target.mSwipeContainer = finder.castView(finder.findRequiredView(source, R.id.swipe_container, "field 'mSwipeContainer'"), R.id.swipe_container, "field 'mSwipeContainer'");
		target.mTlLoading = finder.castView(finder.findRequiredView(source, R.id.tl_loading, "field 'mTlLoading'"), R.id.tl_loading, "field 'mTlLoading'");
		return viewHolder;
	}

    /**
     * Protected, so a subclass can return its own holder that clears more fields.
     */
    protected GoldRuleBindingHolder<T> createHolder(T target) {
        return new GoldRuleBindingHolder<>(target);
    }

    protected static class GoldRuleBindingHolder<T extends GoldRuleActivity> implements Unbinder {
        private T target;

        protected GoldRuleBindingHolder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target marks bindings that were already cleared, so unbind works only once
            // per bind.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(target);
            target = null;
        }

        protected void clearFields(T target) {
            target.mToolbarTitle = null;
            target.mToolbarRight = null;
            target.mToolbar = null;
            target.mListview = null;
            target.mSwipeContainer = null;
            target.mTlLoading = null;
        }
    }
}
