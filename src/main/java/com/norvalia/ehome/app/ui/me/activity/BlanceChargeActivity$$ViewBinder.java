/*
 * Binds the charge screen's views into the fields of a BlanceChargeActivity and routes clicks on
 * the WeChat box, Alipay box and submit button to its onClick. bind looks up each view by id,
 * casts it to the field's type and stores it. The three clickable views are also kept in a
 * Bindings object, so that unbind can remove their listeners and null every bound field.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.NoscrollGridview;

public class BlanceChargeActivity$$ViewBinder<T extends BlanceChargeActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        Bindings<T> bindings = createBindings(target);


        View view;
        // The quoted description is used in the error raised when a required view is missing or is
        // not of the expected type.
        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
        target.mToolbarTitle = (TextView) finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.gv_money_list, "field 'mGvMoneyList'");
        target.mGvMoneyList = (NoscrollGridview) finder.castView(view, R.id.gv_money_list, "field 'mGvMoneyList'");
        view = finder.findRequiredView(source, R.id.payMoney_tv, "field 'mPayMoneyTv'");
        target.mPayMoneyTv = (TextView) finder.castView(view, R.id.payMoney_tv, "field 'mPayMoneyTv'");
        view = finder.findRequiredView(source, R.id.cbWeChat, "field 'mCbWeChat' and method 'onClick'");
        target.mCbWeChat = (CheckBox) finder.castView(view, R.id.cbWeChat, "field 'mCbWeChat'");
        // Clickable views are kept in the bindings so that clearViews can detach their listeners
        // without going through the target's fields.
        bindings.wechatView = view;
        // The debouncing listener drops taps that arrive in quick succession before passing one on
        // to the activity's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.cbAlipay, "field 'mCbAlipay' and method 'onClick'");
        target.mCbAlipay = (CheckBox) finder.castView(view, R.id.cbAlipay, "field 'mCbAlipay'");
        bindings.alipayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.submit_tv, "field 'mSubmitTv' and method 'onClick'");
        target.mSubmitTv = (TextView) finder.castView(view, R.id.submit_tv, "field 'mSubmitTv'");
        bindings.submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        return bindings;
    }

    /**
     * This overridable hook supplies the Bindings object; bind fills in and returns whatever it
     * creates.
     */
    protected Bindings<T> createBindings(T target) {
        return new Bindings<T>(target);
    }

    protected static class Bindings<T extends BlanceChargeActivity> implements Unbinder {
        private T target;
        
        View wechatView;
        View alipayView;
        View submitView;

        protected Bindings(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is nulled after the first unbind, so a second call fails here instead of
            // clearing the fields twice.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearViews(target);
            target = null;
        }

        protected void clearViews(T target) {

            target.mToolbarTitle = null;
            target.mToolbar = null;
            target.mGvMoneyList = null;
            target.mPayMoneyTv = null;
            // The listener is removed before the field is nulled; both refer to the same view.
            wechatView.setOnClickListener(null);
            target.mCbWeChat = null;
            alipayView.setOnClickListener(null);
            target.mCbAlipay = null;
            submitView.setOnClickListener(null);
            target.mSubmitTv = null;
        }
    }

}
