/*
 * Binds PayPasswordActivity's views to its fields and wires the send-code button and the submit
 * button to target.onClick through debouncing listeners. Each view is looked up by id in source
 * and cast to its field's type; a missing id or a wrong type stops binding at that point. The
 * returned PayPasswordUnbinder keeps the two clickable views so unbind can detach their listeners.
 * It then nulls every bound field, and it can run only once.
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

public class PayPasswordActivity$$ViewBinder<T extends PayPasswordActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        PayPasswordUnbinder<T> unbinder = createUnbinder(target);
        View view;

        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
        target.mToolbarTitle = (TextView) finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");

        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");

        view = finder.findRequiredView(source, R.id.pay_code, "field 'mPayCode'");
        target.mPayCode = (EditText) finder.castView(view, R.id.pay_code, "field 'mPayCode'");

        view = finder.findRequiredView(source, R.id.pay_btn_code, "field 'mPayBtnCode' and method 'onClick'");
        target.mPayBtnCode = (TextView) finder.castView(view, R.id.pay_btn_code, "field 'mPayBtnCode'");
        // Kept in the unbinder because clearFields nulls mPayBtnCode but still has to remove this
        // listener.
        unbinder.sendCodeView = view;
        // Shares target.onClick with regist_btn; onClick tells the two apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = finder.findRequiredView(source, R.id.pay_pwd, "field 'mPayPwd'");
        target.mPayPwd = (EditText) finder.castView(view, R.id.pay_pwd, "field 'mPayPwd'");

        view = finder.findRequiredView(source, R.id.pay_pwsd2, "field 'mPayPwsd2'");
        target.mPayPwsd2 = (EditText) finder.castView(view, R.id.pay_pwsd2, "field 'mPayPwsd2'");

        view = finder.findRequiredView(source, R.id.regist_btn, "field 'mRegistBtn' and method 'onClick'");
        target.mRegistBtn = (TextView) finder.castView(view, R.id.regist_btn, "field 'mRegistBtn'");
        // Second clickable view, recorded for the same reason as sendCodeView.
        unbinder.registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = finder.findRequiredView(source, R.id.regist_PhoneNum, "field 'mRegistPhoneNum'");
        target.mRegistPhoneNum = (EditText) finder.castView(view, R.id.regist_PhoneNum, "field 'mRegistPhoneNum'");
        // The cast only widens PayPasswordUnbinder to its Unbinder interface.
        return (Unbinder)unbinder;
    }

    protected PayPasswordUnbinder<T> createUnbinder(T target) {
        return new PayPasswordUnbinder<>(target);
    }

    /**
     * Holds the target between bind and unbind, plus the two views whose listeners must be
     * removed.
     */
    protected static class PayPasswordUnbinder<T extends PayPasswordActivity> implements Unbinder {
        private T target;
        View sendCodeView;
        View registerView;

        protected PayPasswordUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws here because target is nulled after the first one.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.clearFields(this.target);
                this.target = null;
            }
        }

        protected void clearFields(T target) {
            target.mToolbarTitle = null;
            target.mToolbar = null;
            target.mPayCode = null;

            // sendCodeView is assigned only in bind, so this needs bind to have completed.
            sendCodeView.setOnClickListener(null);
            target.mPayBtnCode = null;

            target.mPayPwd = null;
            target.mPayPwsd2 = null;

            registerView.setOnClickListener(null);
            target.mRegistBtn = null;

            target.mRegistPhoneNum = null;
        }
    }
}
