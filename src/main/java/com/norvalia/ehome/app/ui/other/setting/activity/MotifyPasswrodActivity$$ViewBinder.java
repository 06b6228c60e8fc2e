/*
 * Binds a MotifyPasswrodActivity to its layout. bind looks up the toolbar, the title, the
 * right-hand title button and three ClearEditText fields by id, and casts each into the matching
 * activity field. It also routes clicks on the right-hand button to savePwd. The returned
 * MotifyPasswordBinding holds that button, so unbind can detach its listener and null every bound
 * field; unbind throws if run a second time.
 */
package com.norvalia.ehome.app.ui.other.setting.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import com.norvalia.ehome.app.view.ClearEditText;

public class MotifyPasswrodActivity$$ViewBinder<T extends MotifyPasswrodActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        MotifyPasswordBinding<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'");
        target.titleView = (TextView) finder.castView(view, R.id.toolbar_title, "field 'titleView'");
        // One lookup serves both the titleRight field and the savePwd click, so the description
        // names both for the error raised when the id is missing.
        view = finder.findRequiredView(source, R.id.toolbar_right, "field 'titleRight' and method 'savePwd'");
        // castView fails if the view is not a TextView, and it does so before any listener is
        // attached.
        target.titleRight = (TextView) finder.castView(view, R.id.toolbar_right, "field 'titleRight'");
        // The view is stored on the binding because releaseViews must clear the listener on this
        // exact view after the activity's field is nulled.
        unbinder.rightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.savePwd();
            }
        });
        // The three password fields follow the same lookup-and-cast pattern with no listeners. A
        // missing id aborts bind after the earlier fields have already been assigned.
        view = finder.findRequiredView(source, R.id.setting_modify_pwd_old, "field 'setting_modify_pwd_old'");
        target.setting_modify_pwd_old = (ClearEditText) finder.castView(view, R.id.setting_modify_pwd_old,
                "field 'setting_modify_pwd_old'");
        view = finder.findRequiredView(source, R.id.setting_modify_pwd_new, "field 'setting_modify_pwd_new'");
        target.setting_modify_pwd_new = (ClearEditText) finder.castView(view, R.id.setting_modify_pwd_new,
                "field 'setting_modify_pwd_new'");
        view = finder.findRequiredView(source, R.id.setting_modify_pwd_again, "field 'setting_modify_pwd_again'");
        target.setting_modify_pwd_again = (ClearEditText) finder.castView(view, R.id.setting_modify_pwd_again,
                "field 'setting_modify_pwd_again'");
        return unbinder;
    }

    protected MotifyPasswordBinding<T> createUnbinder(T target) {
        return new MotifyPasswordBinding<T>(target);
    }

    protected static class MotifyPasswordBinding<T extends MotifyPasswrodActivity> implements Unbinder {
        private T target;
        View rightView;

        protected MotifyPasswordBinding(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Unbinding twice throws here, because target was set to null by the first call.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            releaseViews(target);
            target = null;
        }

        protected void releaseViews(T target) {
            target.toolbar = null;
            target.titleView = null;
            // This uses the binding's own reference to the button, since the activity's titleRight
            // field is cleared in the same pass.
            rightView.setOnClickListener(null);
            target.titleRight = null;
            target.setting_modify_pwd_old = null;
            target.setting_modify_pwd_new = null;
            target.setting_modify_pwd_again = null;
        }
    }
}
