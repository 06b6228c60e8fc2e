/*
 * Binds IntroduceActivity's five view fields and sends clicks on the toolbar_right view to the
 * activity's onClick, returning a holder that undoes both. bind finds each view by id, casts it
 * and assigns it. For toolbar_right it also stores the view in the holder, so clearFields can
 * remove the click listener as well as null the fields.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;

public class IntroduceActivity$$ViewBinder<T extends IntroduceActivity> implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		IntroduceBindingHolder<T> viewHolder = createHolder(target);
		target.mToolbarTitle = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'"), R.id.toolbar_title, "field 'mToolbarTitle'");
		View view;
		// A single lookup serves both the field and the click binding, which is why the
		// description names both.
		view = finder.findRequiredView(source, R.id.toolbar_right, "field 'mToolbarRight' and method 'onClick'");
		target.mToolbarRight = finder.castView(view, R.id.toolbar_right, "field 'mToolbarRight'");
		viewHolder.clickView = view;
		// The debouncing listener drops a repeated click that arrives before the previous one has
		// been handled, so a quick double tap on save calls onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick();
			}
		});
		target.mToolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
		target.mContentEt = finder.castView(finder.findRequiredView(source, R.id.content_et, "field 'mContentEt'"), R.id.content_et, "field 'mContentEt'");
		target.mNumberTv = finder.castView(finder.findRequiredView(source, R.id.number_tv, "field 'mNumberTv'"), R.id.number_tv, "field 'mNumberTv'");
		return viewHolder;
	}

    protected IntroduceBindingHolder<T> createHolder(T target) {
        return new IntroduceBindingHolder<>(target);
    }

    protected static class IntroduceBindingHolder<T extends IntroduceActivity> implements Unbinder {
        private T target;
		View clickView;

        protected IntroduceBindingHolder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Calling unbind a second time throws, because target is null after the first call.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(target);
            target = null;
        }

        protected void clearFields(T target) {
            target.mToolbarTitle = null;
			// Removing the listener stops the view from keeping a path back to the activity
			// through target after unbind.
			clickView.setOnClickListener(null);
			target.mToolbarRight = null;
            target.mToolbar = null;
            target.mContentEt = null;
            target.mNumberTv = null;
        }
    }
}
