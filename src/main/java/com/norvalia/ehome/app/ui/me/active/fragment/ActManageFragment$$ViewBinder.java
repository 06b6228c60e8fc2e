package com.norvalia.ehome.app.ui.me.active.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

/**
 * @generated
 */
@SuppressWarnings("unchecked")
public class ActManageFragment$$ViewBinder<T extends ActManageFragment> implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, final T target, Object source) {
		Binding<T> binding = createBinding(target);
		View view;
		view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
		target.mListView = (ListView)finder.castView(view, R.id.list_view, "field 'mListView'");
		view = finder.findRequiredView(source, R.id.swipe_container, "field 'mSwipeContainer'");
		target.mSwipeContainer = (RefreshLayout)finder.castView(view, R.id.swipe_container, "field 'mSwipeContainer'");
		view = finder.findRequiredView(source, R.id.tl_loading, "field 'mTlLoading'");
		target.mTlLoading = (TipsLayout)finder.castView(view, R.id.tl_loading, "field 'mTlLoading'");
		return binding;
	}

	protected Binding<T> createBinding(T target) {
		return new Binding<>(target);
	}

	protected static class Binding<T extends ActManageFragment> implements Unbinder {
		private T target;

		protected Binding(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			releaseFields(target);
			target = null;
		}

		protected void releaseFields(T target) {
			target.mListView = null;
			target.mSwipeContainer = null;
			target.mTlLoading = null;
		}
	}
}
