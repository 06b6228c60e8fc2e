/*
 * Binds the views of the union membership form into a JoinUnionActivity and sends the clicks of
 * its selectable rows and buttons to the activity's single onClick(View), which switches on the
 * view id. bind looks up each id through the Finder and casts it into the matching target field.
 * For each clickable id it also keeps the raw view in a ViewUnbinder, so the listener can be
 * removed later. The returned unbinder may be used once: unbind clears every field and listener
 * that bind set, and a second call throws.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.ClearEditText;
import com.norvalia.ehome.app.view.TipsLayout;

public class JoinUnionActivity$$ViewBinder<T extends JoinUnionActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored in it as soon as it is
    // found. clearFields later reads these stored views, not the target's fields, which it nulls.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an error that names the field when the id is absent, so every
    // listed id must exist in the inflated layout. castView then casts the view to the field's
    // declared type.
    target.mToolbarTitle = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'"), R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mEtVIPName = finder.castView(finder.findRequiredView(source, R.id.etVIPName, "field 'mEtVIPName'"), R.id.etVIPName, "field 'mEtVIPName'");
    // The chained assignment puts the view in the local variable, which is used for the cast and
    // the listener, and in the unbinder's field, which clearFields reads.
    unbinder.sexView = view = finder.findRequiredView(source, R.id.tv_sex, "field 'mTvSex' and method 'onClick'");
    target.mTvSex = finder.castView(view, R.id.tv_sex, "field 'mTvSex'");
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a double
    // tap opens one dialog or starts one activity. doClick forwards the view so onClick can switch
    // on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View arg0) {
        target.onClick(arg0);
      }
    });
    target.mEtTicketIdCard = finder.castView(finder.findRequiredView(source, R.id.etTicketIdCard, "field 'mEtTicketIdCard'"), R.id.etTicketIdCard, "field 'mEtTicketIdCard'");
    unbinder.nationView = view = finder.findRequiredView(source, R.id.tvNation, "field 'mTvNation' and method 'onClick'");
    target.mTvNation = finder.castView(view, R.id.tvNation, "field 'mTvNation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View arg0) {
        target.onClick(arg0);
      }
    });
    unbinder.educationView = view = finder.findRequiredView(source, R.id.tvEducation, "field 'mTvEducation' and method 'onClick'");
    target.mTvEducation = finder.castView(view, R.id.tvEducation, "field 'mTvEducation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View arg0) {
        target.onClick(arg0);
      }
    });
    unbinder.degreeView = view = finder.findRequiredView(source, R.id.tvDegree, "field 'mTvDegree' and method 'onClick'");
    target.mTvDegree = finder.castView(view, R.id.tvDegree, "field 'mTvDegree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View arg0) {
        target.onClick(arg0);
      }
    });
    unbinder.politicsView = view = finder.findRequiredView(source, R.id.tvPolitics, "field 'mTvPolitics' and method 'onClick'");
    target.mTvPolitics = finder.castView(view, R.id.tvPolitics, "field 'mTvPolitics'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View arg0) {
        target.onClick(arg0);
      }
    });
    unbinder.addressView = view = finder.findRequiredView(source, R.id.tvManAddress, "field 'mTvManAddress' and method 'onClick'");
    target.mTvManAddress = finder.castView(view, R.id.tvManAddress, "field 'mTvManAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View arg0) {
        target.onClick(arg0);
      }
    });
    unbinder.marriageView = view = finder.findRequiredView(source, R.id.tvMarriage, "field 'mTvMarriage' and method 'onClick'");
    target.mTvMarriage = finder.castView(view, R.id.tvMarriage, "field 'mTvMarriage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View arg0) {
        target.onClick(arg0);
      }
    });
    unbinder.familyView = view = finder.findRequiredView(source, R.id.tvFamilyName, "field 'mTvFamilyName' and method 'onClick'");
    target.mTvFamilyName = finder.castView(view, R.id.tvFamilyName, "field 'mTvFamilyName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View arg0) {
        target.onClick(arg0);
      }
    });
    unbinder.companyView = view = finder.findRequiredView(source, R.id.tvCompany, "field 'mTvCompany' and method 'onClick'");
    target.mTvCompany = finder.castView(view, R.id.tvCompany, "field 'mTvCompany'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View arg0) {
        target.onClick(arg0);
      }
    });
    target.mTvDuty = finder.castView(finder.findRequiredView(source, R.id.tvDuty, "field 'mTvDuty'"), R.id.tvDuty, "field 'mTvDuty'");
    unbinder.resumeView = view = finder.findRequiredView(source, R.id.tvResume, "field 'mTvResume' and method 'onClick'");
    target.mTvResume = finder.castView(view, R.id.tvResume, "field 'mTvResume'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View arg0) {
        target.onClick(arg0);
      }
    });
    target.mSelectCb = finder.castView(finder.findRequiredView(source, R.id.select_cb, "field 'mSelectCb'"), R.id.select_cb, "field 'mSelectCb'");
    unbinder.submitView = view = finder.findRequiredView(source, R.id.tvSubmit, "field 'mTvSubmit' and method 'onClick'");
    target.mTvSubmit = finder.castView(view, R.id.tvSubmit, "field 'mTvSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View arg0) {
        target.onClick(arg0);
      }
    });
    unbinder.skipView = view = finder.findRequiredView(source, R.id.tvSkip, "field 'mTvSkip' and method 'onClick'");
    target.mTvSkip = finder.castView(view, R.id.tvSkip, "field 'mTvSkip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View arg0) {
        target.onClick(arg0);
      }
    });
    target.mTlLoading = finder.castView(finder.findRequiredView(source, R.id.tl_loading, "field 'mTlLoading'"), R.id.tl_loading, "field 'mTlLoading'");
    // This id has no target field. It is looked up only to attach the click listener, so the
    // unbinder holds the only reference to it.
    unbinder.applicationView = view = finder.findRequiredView(source, R.id.application_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View arg0) {
        target.onClick(arg0);
      }
    });
    return unbinder;
  }

  /** Creates the unbinder for the activity. */
  protected ViewUnbinder<T> createUnbinder(T target) {
    // Each bind call gets its own unbinder, which holds the target until unbind; its view fields
    // stay null until bind fills them.
    return new ViewUnbinder<>(target);
  }

  /**
   * Holds the target and each view that received a click listener. bind writes its package-private
   * view fields directly.
   */
  protected static class ViewUnbinder<T extends JoinUnionActivity> implements Unbinder {
    private T target;

    /**
     * One field for each clickable id in bind. clearFields dereferences every one of them, so bind
     * must have completed before unbind runs.
     */
    View sexView;
    View nationView;
    View educationView;
    View degreeView;
    View politicsView;
    View addressView;
    View marriageView;
    View familyView;
    View companyView;
    View resumeView;
    View submitView;
    View skipView;
    View applicationView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind fails here, because the first one sets target to null after clearing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Fields are cleared before target is dropped, so clearFields still receives the live
      // activity.
      clearFields(target);
      target = null;
    }

    /**
     * Setting each listener to null releases the anonymous listener that captures the target.
     * Nulling the fields drops the activity's references to its views.
     */
    protected void clearFields(T target) {
      target.mToolbarTitle = null;
      target.mToolbar = null;
      target.mEtVIPName = null;
      sexView.setOnClickListener(null);
      target.mTvSex = null;
      target.mEtTicketIdCard = null;
      nationView.setOnClickListener(null);
      target.mTvNation = null;
      educationView.setOnClickListener(null);
      target.mTvEducation = null;
      degreeView.setOnClickListener(null);
      target.mTvDegree = null;
      politicsView.setOnClickListener(null);
      target.mTvPolitics = null;
      addressView.setOnClickListener(null);
      target.mTvManAddress = null;
      marriageView.setOnClickListener(null);
      target.mTvMarriage = null;
      familyView.setOnClickListener(null);
      target.mTvFamilyName = null;
      companyView.setOnClickListener(null);
      target.mTvCompany = null;
      target.mTvDuty = null;
      resumeView.setOnClickListener(null);
      target.mTvResume = null;
      target.mSelectCb = null;
      submitView.setOnClickListener(null);
      target.mTvSubmit = null;
      skipView.setOnClickListener(null);
      target.mTvSkip = null;
      target.mTlLoading = null;
      applicationView.setOnClickListener(null);
    }
  }
}
