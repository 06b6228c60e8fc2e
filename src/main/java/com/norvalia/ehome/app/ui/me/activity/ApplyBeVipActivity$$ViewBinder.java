/*
 * Binds the membership form's layout views into the activity's fields and wires its click
 * handlers. bind looks up each required view by id in source through the Finder and casts it into
 * the matching field on the target. For each clickable view it records the view on the returned
 * unbinder and attaches a debouncing listener that calls the target's handler method. The unbinder
 * keeps the target and those views so that unbind can later null every field and detach every
 * listener; bind must therefore run before unbind, and unbind works only once.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.ClearEditText;

/**
 * Generic over T so the same binder serves ApplyBeVipActivity and any subclass; it writes straight
 * into the target's package-visible fields.
 */
public class ApplyBeVipActivity$$ViewBinder<T extends ApplyBeVipActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded on it as soon as
    // it is found.
    ApplyBeVipActivity$$ViewBinder.ActivityUnbinder<T> viewBinder = createUnbinder(target);
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.titleView = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'"), R.id.toolbar_title, "field 'titleView'");
    // One view both fills a field and gets a click handler, so the description names both uses;
    // Butter Knife puts this text in its error when the id is not in the layout.
    View view = finder.findRequiredView(source, R.id.toolbar_right, "field 'titleRight' and method 'submitOrder'");
    target.titleRight = finder.castView(view, R.id.toolbar_right, "field 'titleRight'");
    // Kept on the unbinder so that clearFields can remove this listener later.
    viewBinder.submitView = view;
    // Butter Knife's debouncing listener drops further clicks until the main loop has moved on, so
    // one quick double tap does not start two submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override public void doClick(View view) {
        target.submitOrder();
      }
    });
    // The local view variable is reused for each clickable field in turn.
    view = finder.findRequiredView(source, R.id.tv_birth, "field 'tv_birth' and method 'selectBirth'");
    target.tv_birth = finder.castView(view, R.id.tv_birth, "field 'tv_birth'");
    viewBinder.birthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override public void doClick(View view) {
        target.selectBirth();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tv_sex' and method 'selectSex'");
    target.tv_sex = finder.castView(view, R.id.tv_sex, "field 'tv_sex'");
    viewBinder.sexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override public void doClick(View view) {
        target.selectSex();
      }
    });
    target.tvEducation = finder.castView(finder.findRequiredView(source, R.id.tvEducation, "field 'tvEducation'"), R.id.tvEducation, "field 'tvEducation'");
    target.tvNation = finder.castView(finder.findRequiredView(source, R.id.tvNation, "field 'tvNation'"), R.id.tvNation, "field 'tvNation'");
    // The field name differs from the layout id; the pairing follows the @BindView annotation on
    // the activity field.
    target.ruhui_jiguan = finder.castView(finder.findRequiredView(source, R.id.tvManAddress, "field 'ruhui_jiguan'"), R.id.tvManAddress, "field 'ruhui_jiguan'");
    target.tvPolitics = finder.castView(finder.findRequiredView(source, R.id.tvPolitics, "field 'tvPolitics'"), R.id.tvPolitics, "field 'tvPolitics'");
    target.etVIPName = finder.castView(finder.findRequiredView(source, R.id.etVIPName, "field 'etVIPName'"), R.id.etVIPName, "field 'etVIPName'");
    target.etVIPPhone = finder.castView(finder.findRequiredView(source, R.id.etVIPPhone, "field 'etVIPPhone'"), R.id.etVIPPhone, "field 'etVIPPhone'");
    target.etTicketIdCard = finder.castView(finder.findRequiredView(source, R.id.etTicketIdCard, "field 'etTicketIdCard'"), R.id.etTicketIdCard, "field 'etTicketIdCard'");
    // tvEnterpriseName is filled from the R.id.tvMarriage view, matching its @BindView annotation.
    target.tvEnterpriseName = finder.castView(finder.findRequiredView(source, R.id.tvMarriage, "field 'tvEnterpriseName'"), R.id.tvMarriage, "field 'tvEnterpriseName'");
    target.ruhui_zhicheng = finder.castView(finder.findRequiredView(source, R.id.tvDuty, "field 'ruhui_zhicheng'"), R.id.tvDuty, "field 'ruhui_zhicheng'");
    target.ruhui_gongzhong = finder.castView(finder.findRequiredView(source, R.id.ruhui_gongzhong, "field 'ruhui_gongzhong'"), R.id.ruhui_gongzhong, "field 'ruhui_gongzhong'");
    // These rows are click targets only, so they get no field on the activity and only the
    // unbinder holds them.
    viewBinder.companyView = finder.findRequiredView(source, R.id.rlCompanyName, "method 'selectEnterprise'");
    viewBinder.companyView.setOnClickListener(new DebouncingOnClickListener() {

      @Override public void doClick(View view) {
        target.selectEnterprise();
      }
    });
    viewBinder.educationView = finder.findRequiredView(source, R.id.rl_education, "method 'selectEducation'");
    viewBinder.educationView.setOnClickListener(new DebouncingOnClickListener() {

      @Override public void doClick(View view) {
        target.selectEducation();
      }
    });
    viewBinder.nationView = finder.findRequiredView(source, R.id.rl_nation, "method 'selectNation'");
    viewBinder.nationView.setOnClickListener(new DebouncingOnClickListener() {

      @Override public void doClick(View view) {
        target.selectNation();
      }
    });
    viewBinder.politicsView = finder.findRequiredView(source, R.id.rl_politics, "method 'selectPolitics'");
    viewBinder.politicsView.setOnClickListener(new DebouncingOnClickListener() {

      @Override public void doClick(View view) {
        target.selectPolitics();
      }
    });
    // The caller keeps this unbinder and calls unbind on it to release the views.
    return viewBinder;
  }

  /**
   * Protected factory, so a subclass binder can return its own unbinder type.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  /**
   * Holds everything that unbind needs to undo: the target and each view that received a listener.
   */
  protected static class ActivityUnbinder<T extends ApplyBeVipActivity> implements Unbinder {
    /**
     * Set to null by unbind and then used as the guard against a second unbind.
     */
    private T activity;

    View submitView;

    View birthView;

    View sexView;

    View companyView;

    View educationView;

    View nationView;

    View politicsView;

    protected ActivityUnbinder(T target) {
      this.activity = target;
    }

    @Override public final void unbind() {
      // A second call throws IllegalStateException instead of clearing again.
      if (activity == null) throw new IllegalStateException("Bindings already cleared.");

      // Fields are cleared before the reference is dropped, because clearFields needs the target.
      clearFields(activity);
      activity = null;
    }

    /**
     * Expects bind to have filled every stored view; it is reached only through unbind on an
     * unbinder that bind returned.
     */
    protected void clearFields(T target) {
      target.toolbar = null;
      target.titleView = null;
      submitView.setOnClickListener(null);
      target.titleRight = null;

      birthView.setOnClickListener(null);
      target.tv_birth = null;

      sexView.setOnClickListener(null);
      target.tv_sex = null;

      target.tvEducation = null;
      target.tvNation = null;
      target.ruhui_jiguan = null;
      target.tvPolitics = null;
      target.etVIPName = null;
      target.etVIPPhone = null;
      target.etTicketIdCard = null;
      target.tvEnterpriseName = null;
      target.ruhui_zhicheng = null;
      target.ruhui_gongzhong = null;
      // The four row views hold only listeners, so detaching them is all that is left to undo.
      companyView.setOnClickListener(null);

      educationView.setOnClickListener(null);

      nationView.setOnClickListener(null);

      politicsView.setOnClickListener(null);

    }
  }
}
