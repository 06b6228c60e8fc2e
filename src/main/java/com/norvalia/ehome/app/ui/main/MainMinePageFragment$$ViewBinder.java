/*
 * Connects MainMinePageFragment's annotated fields and click handlers to the views of an inflated
 * layout, and undoes that binding later. bind looks up each view by id in source, assigns it to
 * the matching target field, and routes clicks to the fragment's handler methods through debounced
 * listeners. Every view that gets a listener is also recorded in a Bindings holder. That holder is
 * the returned Unbinder, and its single allowed unbind call removes those listeners and nulls the
 * target's fields.
 */
package com.norvalia.ehome.app.ui.main;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;

/**
 * Works for any MainMinePageFragment subtype T. It writes the target's fields directly, so those
 * fields must be visible from this package.
 */
public class MainMinePageFragment$$ViewBinder<T extends MainMinePageFragment> implements ViewBinder<T> {
  /**
   * findRequiredView throws when source has no view with the id. The description string names the
   * field and/or method, so that error says which binding failed. Views found before a failure
   * have already been assigned to the target.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The holder is created first so each listener view can be recorded as soon as it is bound.
    Bindings<T> bindings = createHolder(target);
    View view;
    // rl_mine_eplan binds both a field and the no-argument onClick overload, so its listener calls
    // onClick() and not onClick(View).
    view = finder.findRequiredView(source, R.id.rl_mine_eplan, "field 'mRlMineEplan' and method 'onClick'");
    target.mRlMineEplan = finder.castView(view, R.id.rl_mine_eplan, "field 'mRlMineEplan'");
    bindings.eplanView = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession and
    // forwards the accepted one to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View butterknife_view) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_balance, "field 'mLlBalance' and method 'onClick'");
    target.mLlBalance = finder.castView(view, R.id.ll_balance, "field 'mLlBalance'");
    bindings.balanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View butterknife_view) {
        // Passing the clicked view lets the shared onClick(View) tell its callers apart by id.
        target.onClick(butterknife_view);
      }
    });
    // Field-only bindings like this one get no listener and are not stored in Bindings. Unbinding
    // only nulls the field.
    view = finder.findRequiredView(source, R.id.balance_tv, "field 'mBalanceTv'");
    target.mBalanceTv = finder.castView(view, R.id.balance_tv, "field 'mBalanceTv'");
    view = finder.findRequiredView(source, R.id.iv_user_head, "field 'iv_user_head'");
    target.iv_user_head = finder.castView(view, R.id.iv_user_head, "field 'iv_user_head'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name' and method 'onClick'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    bindings.nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View butterknife_view) {
        target.onClick(butterknife_view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_signature, "field 'tv_signature'");
    target.tv_signature = finder.castView(view, R.id.tv_signature, "field 'tv_signature'");
    view = finder.findRequiredView(source, R.id.rl_mine_circle, "field 'rl_mine_circle'");
    target.rl_mine_circle = finder.castView(view, R.id.rl_mine_circle, "field 'rl_mine_circle'");
    view = finder.findRequiredView(source, R.id.tv_mine_circle_number, "field 'tv_mine_circle_number'");
    target.tv_mine_circle_number = finder.castView(view, R.id.tv_mine_circle_number, "field 'tv_mine_circle_number'");
    view = finder.findRequiredView(source, R.id.rl_mine_bangfu, "field 'rl_mine_bangfu'");
    target.rl_mine_bangfu = finder.castView(view, R.id.rl_mine_bangfu, "field 'rl_mine_bangfu'");
    view = finder.findRequiredView(source, R.id.tv_mine_bangfu_number, "field 'tv_mine_bangfu_number'");
    target.tv_mine_bangfu_number = finder.castView(view, R.id.tv_mine_bangfu_number, "field 'tv_mine_bangfu_number'");
    view = finder.findRequiredView(source, R.id.rl_mine_aixin, "field 'rl_mine_aixin'");
    target.rl_mine_aixin = finder.castView(view, R.id.rl_mine_aixin, "field 'rl_mine_aixin'");
    // rl_mine_connect and rl_mine_consume use their own dedicated handlers, not the shared
    // onClick(View).
    view = finder.findRequiredView(source, R.id.rl_mine_connect, "field 'rl_mine_connect' and method 'myConnect'");
    target.rl_mine_connect = finder.castView(view, R.id.rl_mine_connect, "field 'rl_mine_connect'");
    bindings.connectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View butterknife_view) {
        target.myConnect();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mine_consume, "field 'rl_mine_consume' and method 'checkMyConsume'");
    target.rl_mine_consume = finder.castView(view, R.id.rl_mine_consume, "field 'rl_mine_consume'");
    bindings.consumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View butterknife_view) {
        target.checkMyConsume();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mine_setting, "field 'rl_mine_setting'");
    target.rl_mine_setting = finder.castView(view, R.id.rl_mine_setting, "field 'rl_mine_setting'");
    view = finder.findRequiredView(source, R.id.rl_mine_feedback, "field 'rl_mine_feedback' and method 'checkFeedBack'");
    target.rl_mine_feedback = finder.castView(view, R.id.rl_mine_feedback, "field 'rl_mine_feedback'");
    bindings.feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View butterknife_view) {
        target.checkFeedBack();
      }
    });
    view = finder.findRequiredView(source, R.id.goldNum, "field 'mGoldNum'");
    target.mGoldNum = finder.castView(view, R.id.goldNum, "field 'mGoldNum'");
    view = finder.findRequiredView(source, R.id.mineLoveNum, "field 'mMineLoveNum'");
    target.mMineLoveNum = finder.castView(view, R.id.mineLoveNum, "field 'mMineLoveNum'");
    view = finder.findRequiredView(source, R.id.lovemeNum, "field 'mLovemeNum'");
    target.mLovemeNum = finder.castView(view, R.id.lovemeNum, "field 'mLovemeNum'");
    view = finder.findRequiredView(source, R.id.iv_user_menber, "field 'mIvUserMenber' and method 'onClick'");
    target.mIvUserMenber = finder.castView(view, R.id.iv_user_menber, "field 'mIvUserMenber'");
    bindings.menberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View butterknife_view) {
        target.onClick(butterknife_view);
      }
    });
    // From here on the views bind only methods. Nothing is written to the target; only the
    // listener and its Bindings reference remain.
    view = finder.findRequiredView(source, R.id.rl_mine_address, "method 'checkAddress'");
    bindings.addressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View butterknife_view) {
        target.checkAddress();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mine_invitate, "method 'InviteFriend'");
    bindings.inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View butterknife_view) {
        target.InviteFriend();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mine_about_us, "method 'checkAboutUs'");
    bindings.aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View butterknife_view) {
        target.checkAboutUs();
      }
    });
    // modyfy_iv, edit_iv and the ll_* and head_rl rows below all feed the same onClick(View),
    // which switches on the view id.
    view = finder.findRequiredView(source, R.id.modyfy_iv, "method 'onClick'");
    bindings.modifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View butterknife_view) {
        target.onClick(butterknife_view);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_iv, "method 'onClick'");
    bindings.editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View butterknife_view) {
        target.onClick(butterknife_view);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_mine_bangfu, "method 'onClick'");
    bindings.bangfuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View butterknife_view) {
        target.onClick(butterknife_view);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_mine_goupiao, "method 'onClick'");
    bindings.goupiaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View butterknife_view) {
        target.onClick(butterknife_view);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_mine_activities, "method 'onClick'");
    bindings.activitiesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View butterknife_view) {
        target.onClick(butterknife_view);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_mine_pic, "method 'onClick'");
    bindings.picView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View butterknife_view) {
        target.onClick(butterknife_view);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_gold, "method 'onClick'");
    bindings.goldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View butterknife_view) {
        target.onClick(butterknife_view);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_mineLove, "method 'onClick'");
    bindings.mineLoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View butterknife_view) {
        target.onClick(butterknife_view);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_loveme, "method 'onClick'");
    bindings.lovemeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View butterknife_view) {
        target.onClick(butterknife_view);
      }
    });
    view = finder.findRequiredView(source, R.id.head_rl, "method 'onClick'");
    bindings.headView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View butterknife_view) {
        target.onClick(butterknife_view);
      }
    });
    // The caller keeps this Unbinder so it can release the views and listeners later.
    return bindings;
  }

  /**
   * Subclasses can override this to supply their own Bindings.
   */
  protected Bindings<T> createHolder(T target) {
    return new Bindings<T>(target);
  }

  /**
   * Holds the target and the 20 views that received listeners, so unbind can detach those
   * listeners without looking the views up again.
   */
  protected static class Bindings<T extends MainMinePageFragment>
      implements Unbinder {
    /**
     * Null after unbind; unbind treats null as "already cleared".
     */
    private T target;

    View eplanView;
    View connectView;
    View consumeView;
    View nameView;
    View balanceView;
    View feedbackView;
    View menberView;
    View addressView;
    View inviteView;
    View aboutUsView;
    View modifyView;
    View editView;
    View bangfuView;
    View goupiaoView;
    View activitiesView;
    View picView;
    View goldView;
    View mineLoveView;
    View lovemeView;
    View headView;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind throws instead of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Views are cleared before target is dropped, because unbindViews needs the target to null
      // its fields.
      unbindViews(target);
      target = null;
    }

    /**
     * Sets each stored listener to null, which releases the anonymous listeners that hold the
     * target. It then nulls each bound field. Method-only views such as addressView only have
     * their listener removed, because they have no field.
     */
    protected void unbindViews(T target) {
      eplanView.setOnClickListener(null);
      target.mRlMineEplan = null;
      balanceView.setOnClickListener(null);
      target.mLlBalance = null;
      target.mBalanceTv = null;
      target.iv_user_head = null;
      nameView.setOnClickListener(null);
      target.tv_name = null;
      target.tv_signature = null;
      target.rl_mine_circle = null;
      target.tv_mine_circle_number = null;
      target.rl_mine_bangfu = null;
      target.tv_mine_bangfu_number = null;
      target.rl_mine_aixin = null;
      connectView.setOnClickListener(null);
      target.rl_mine_connect = null;
      consumeView.setOnClickListener(null);
      target.rl_mine_consume = null;
      target.rl_mine_setting = null;
      feedbackView.setOnClickListener(null);
      target.rl_mine_feedback = null;
      target.mGoldNum = null;
      target.mMineLoveNum = null;
      target.mLovemeNum = null;
      menberView.setOnClickListener(null);
      target.mIvUserMenber = null;
      addressView.setOnClickListener(null);
      inviteView.setOnClickListener(null);
      aboutUsView.setOnClickListener(null);
      modifyView.setOnClickListener(null);
      editView.setOnClickListener(null);
      bangfuView.setOnClickListener(null);
      goupiaoView.setOnClickListener(null);
      activitiesView.setOnClickListener(null);
      picView.setOnClickListener(null);
      goldView.setOnClickListener(null);
      mineLoveView.setOnClickListener(null);
      lovemeView.setOnClickListener(null);
      headView.setOnClickListener(null);
    }
  }
}
