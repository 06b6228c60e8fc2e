/*
 * Binds WelcomeActivity's view pager and dot container from its layout, and clears them again on
 * unbind. bind looks up each required view by id, casts it and assigns it to the target field. It
 * returns an unbinder that holds the target until unbind nulls both fields.
 */
package com.norvalia.ehome.app.ui.other.welcome;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        ViewUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView throws if the id is absent from the layout. The quoted field
        // description is what that error message names.
        target.mVpWelcome = (ViewPager) finder.castView(finder.findRequiredView(source, R.id.vp_welcome, "field 'mVpWelcome'"), R.id.vp_welcome, "field 'mVpWelcome'");
        target.mLlContainer = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.ll_container, "field 'mLlContainer'"), R.id.ll_container, "field 'mLlContainer'");
        return unbinder;
    }

    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<>(target);
    }

    protected static class ViewUnbinder<T extends WelcomeActivity> implements Unbinder {
        private T target;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Unbinding works only once: the target is nulled after its fields are cleared, so a
            // second call throws instead of doing nothing.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.clearFields(this.target);
                this.target = null;
            }
        }

        protected void clearFields(T target) {
            target.mVpWelcome = null;
            target.mLlContainer = null;
        }
    }
}
