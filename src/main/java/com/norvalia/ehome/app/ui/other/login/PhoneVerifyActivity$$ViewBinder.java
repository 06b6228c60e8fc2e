/*
 * Binds PhoneVerifyActivity's four view fields to their layout views through a Finder, and wires a
 * debounced click on the tvOrderTicket view to the activity's onClick. bind fills the fields and
 * returns a ViewUnbinder holding the target and the clickable view. That unbinder's unbind clears
 * the fields and removes the listener, and works only once: a second call finds the target already
 * cleared and throws.
 */
package com.norvalia.ehome.app.ui.other.login;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.ClearEditText;

public class PhoneVerifyActivity$$ViewBinder<T extends PhoneVerifyActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created first so that the clickable view can be stored in it while
        // binding proceeds.
        PhoneVerifyActivity$$ViewBinder.ViewUnbinder<T> unbinder = createBinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
        target.mToolbarTitle = (TextView) finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.verify_et, "field 'mVerifyEt'");
        target.mVerifyEt = (ClearEditText) finder.castView(view, R.id.verify_et, "field 'mVerifyEt'");
        // The description names both the field and the click method; Finder puts this text into
        // its error when the required view is absent.
        view = finder.findRequiredView(source, R.id.tvOrderTicket, "field 'mTvOrderTicket' and method 'onClick'");
        target.mTvOrderTicket = (TextView) finder.castView(view, R.id.tvOrderTicket, "field 'mTvOrderTicket'");
        // Only this view gets a listener, so it is the only view the unbinder keeps; clearFields
        // needs it to detach the listener.
        unbinder.view = view;
        // The debouncing listener ignores a repeated click that arrives before the first one has
        // been handled, so a double tap posts only one bind request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        return unbinder;
    }

    protected PhoneVerifyActivity$$ViewBinder.ViewUnbinder<T>
    createBinder(T target) {
        return new PhoneVerifyActivity$$ViewBinder.ViewUnbinder<>(target);
    }

    protected static class ViewUnbinder<T extends PhoneVerifyActivity>
            implements Unbinder {
        private T target;

        View view;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target serves as the "already unbound" marker, which is why it is set to null
            // only after the fields are cleared.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(target);
            target = null;
        }

        protected void clearFields(T target) {
            target.mToolbarTitle = null;
            target.mToolbar = null;
            target.mVerifyEt = null;
            // This is the same object as mTvOrderTicket, so the listener is removed before that
            // field loses its reference.
            view.setOnClickListener(null);
            target.mTvOrderTicket = null;
        }
    }
}
