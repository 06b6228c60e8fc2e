/*
 * Wires a LikeMineLikeFragment's list, swipe container and tips layout to the views with matching
 * ids in a given source, and returns an unbinder that later nulls those three fields. bind does
 * the lookups and createUnbinder supplies the returned object, so a subclass binder can return its
 * own unbinder type. unbind may run only once per bind.
 */
package com.norvalia.ehome.app.ui.message.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

public class LikeMineLikeFragment$$ViewBinder<T extends LikeMineLikeFragment>
		implements ViewBinder<T> {
	@Override
	public Unbinder bind(final Finder finder, final T target,
			Object source) {
		// The unbinder is created before any lookup and holds the target until unbind clears it.
		LikeMineLikeFragmentUnbinder unbinder = createUnbinder(target);
		View view;
		// findRequiredView fails, naming the field through the given description, when the source
		// has no view with this id; castView then checks the view's type.
		view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
		target.mListView = (ListView) finder.castView(view, R.id.list_view, "field 'mListView'");
		view = finder.findRequiredView(source, R.id.swipe_container, "field 'mSwipeContainer'");
		target.mSwipeContainer = (RefreshLayout) finder.castView(view, R.id.swipe_container,
				"field 'mSwipeContainer'");
		view = finder.findRequiredView(source, R.id.tl_loading, "field 'mTlLoading'");
		target.mTlLoading = (TipsLayout) finder.castView(view, R.id.tl_loading, "field 'mTlLoading'");
		return unbinder;
	}

	protected LikeMineLikeFragmentUnbinder<T> createUnbinder(T target) {
		return new LikeMineLikeFragmentUnbinder<T>(target);
	}

	protected static class LikeMineLikeFragmentUnbinder<T extends LikeMineLikeFragment>
			implements Unbinder {
		private T target;

		protected LikeMineLikeFragmentUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// A null target marks a finished unbind, so a second call throws instead of clearing
			// again.
			if (target == null)
				throw new IllegalStateException("Bindings already cleared.");
			clearViews(target);
			target = null;
		}

		protected void clearViews(T target) {
			target.mListView = null;
			target.mSwipeContainer = null;
			target.mTlLoading = null;
		}
	}
}
