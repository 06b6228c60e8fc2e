/*
 * Wires the views of BaseInfoActivity to its annotated fields and routes eight click targets to
 * its single onClick(View) method, using ButterKnife's Finder and ViewBinder types. bind looks up
 * each view by id from the given source, casts it to the field's type and assigns it to the
 * activity. For every clickable view it also stores the view in a BindingHolder, which bind
 * returns as the Unbinder. Calling unbind later uses those stored views to detach the listeners
 * and nulls the activity's fields. The holder therefore has to outlive the views' use, and unbind
 * may be called only once.
 */
package com.norvalia.ehome.app.ui.marriage.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public class BaseInfoActivity$$ViewBinder<T extends com.norvalia.ehome.app.ui.marriage.activity.BaseInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The holder is created first so each clickable view can be recorded in it as soon as its
    // listener is attached.
    BindingHolder<T> holder = createHolder(target);
    // findRequiredView fails rather than returning null when the id is absent, and the description
    // string names the field in that error; castView uses the same string if the view has the
    // wrong type.
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.titleView = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'"), R.id.toolbar_title, "field 'titleView'");
    target.toolbar_right = finder.castView(finder.findRequiredView(source, R.id.toolbar_right, "field 'toolbar_right'"), R.id.toolbar_right, "field 'toolbar_right'");
    target.iv_info_picture = finder.castView(finder.findRequiredView(source, R.id.iv_info_picture, "field 'iv_info_picture'"), R.id.iv_info_picture, "field 'iv_info_picture'");
    // The same view is both assigned to the field and kept in the holder, so clearViews can still
    // reach it to remove the listener after the activity's field has been nulled.
    View view1 = finder.findRequiredView(source, R.id.tv_info_name, "field 'tv_info_name' and method 'onClick'");
    target.tv_info_name = finder.castView(view1, R.id.tv_info_name, "field 'tv_info_name'");
    holder.nameRow = view1;
    // Every listener forwards to the same target.onClick, which tells the rows apart by view id;
    // the debouncing base class suppresses rapid repeat clicks.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    View view2 = finder.findRequiredView(source, R.id.tv_info_sex, "field 'tv_info_sex' and method 'onClick'");
    target.tv_info_sex = finder.castView(view2, R.id.tv_info_sex, "field 'tv_info_sex'");
    holder.sexRow = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    View view3 = finder.findRequiredView(source, R.id.tv_info_local, "field 'tv_info_local' and method 'onClick'");
    target.tv_info_local = finder.castView(view3, R.id.tv_info_local, "field 'tv_info_local'");
    holder.localRow = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    View view4 = finder.findRequiredView(source, R.id.tv_info_birthday, "field 'mTvInfoBirthday' and method 'onClick'");
    target.mTvInfoBirthday = finder.castView(view4, R.id.tv_info_birthday, "field 'mTvInfoBirthday'");
    holder.birthdayRow = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    View view5 = finder.findRequiredView(source, R.id.tv_info_height, "field 'mTvInfoHeight' and method 'onClick'");
    target.mTvInfoHeight = finder.castView(view5, R.id.tv_info_height, "field 'mTvInfoHeight'");
    holder.heightRow = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    View view6 = finder.findRequiredView(source, R.id.tv_info_income, "field 'mTvInfoIncome' and method 'onClick'");
    target.mTvInfoIncome = finder.castView(view6, R.id.tv_info_income, "field 'mTvInfoIncome'");
    holder.incomeRow = view6;
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The avatar row and the next button have no field in the activity, so the holder's reference
    // is the only one available for detaching their listeners.
    View view7 = finder.findRequiredView(source, R.id.Layout_info_touxiang, "method 'onClick'");
    holder.avatarRow = view7;
    view7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    View view8 = finder.findRequiredView(source, R.id.next_tv, "method 'onClick'");
    holder.nextButton = view8;
    view8.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    return holder;
  }

  /**
   * Kept as a separate overridable factory so a subclass can return its own holder type.
   */
  protected BindingHolder<T> createHolder(T target) {
    return new BindingHolder<T>(target);
  }

  /**
   * Holds the target and the clickable views from one bind call until unbind releases them.
   */
  protected static class BindingHolder<T extends com.norvalia.ehome.app.ui.marriage.activity.BaseInfoActivity> implements Unbinder {
    private T target;

    View nameRow;

    View sexRow;

    View localRow;

    View birthdayRow;

    View heightRow;

    View incomeRow;

    View avatarRow;

    View nextButton;

    protected BindingHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after clearing, so a second unbind is detected here and rejected
      // instead of touching views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * Field nulling and listener removal are interleaved per row, so the list here must stay in
     * step with the views bound in bind.
     */
    protected void clearViews(T target) {
      target.toolbar = null;
      target.titleView = null;
      target.toolbar_right = null;
      target.iv_info_picture = null;
      nameRow.setOnClickListener(null);
      target.tv_info_name = null;
      sexRow.setOnClickListener(null);
      target.tv_info_sex = null;
      localRow.setOnClickListener(null);
      target.tv_info_local = null;
      birthdayRow.setOnClickListener(null);
      target.mTvInfoBirthday = null;
      heightRow.setOnClickListener(null);
      target.mTvInfoHeight = null;
      incomeRow.setOnClickListener(null);
      target.mTvInfoIncome = null;
      avatarRow.setOnClickListener(null);
      nextButton.setOnClickListener(null);
    }
  }
}
