/*
 * Wires the profile screen's layout into a PersonMarriageActivity: bind looks up every required
 * view by id, casts it to the field's type and stores it on the target, and attaches debounced
 * click listeners that call doFollow, chat, back and showShareDialog. bind returns a BindingHolder
 * that keeps the target and the four clickable views. Calling its unbind once nulls every view
 * field on the target and detaches those listeners, and a second call throws. bind must run after
 * the activity's layout is set, because each lookup fails when its id is absent from source.
 */
package com.norvalia.ehome.app.ui.marriage.activity;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;

/**
 * The type parameter lets one binder serve subclasses of PersonMarriageActivity, since only fields
 * and methods declared there are touched.
 */
public class PersonMarriageActivity$$ViewBinder<T extends PersonMarriageActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The holder is made first so each clickable view can be recorded in it as it is found; it is
    // also the Unbinder handed back to the caller.
    BindingHolder<T> holder = createHolder(target);
    View view;
    // findRequiredView throws when the id is not in source, and the quoted text names the field in
    // its message; castView then casts to the declared field type, so a layout element of a
    // different class fails here rather than at first use.
    target.tl_loading = finder.castView(finder.findRequiredView(source, R.id.tl_loading, "field 'tl_loading'"), R.id.tl_loading, "field 'tl_loading'");
    target.ivHeadImg = finder.castView(finder.findRequiredView(source, R.id.ivHeadImg, "field 'ivHeadImg'"), R.id.ivHeadImg, "field 'ivHeadImg'");
    target.tvUserName = finder.castView(finder.findRequiredView(source, R.id.tvUserName, "field 'tvUserName'"), R.id.tvUserName, "field 'tvUserName'");
    target.tvLocation = finder.castView(finder.findRequiredView(source, R.id.tvLocation, "field 'tvLocation'"), R.id.tvLocation, "field 'tvLocation'");
    target.rlLikeAndChat = finder.castView(finder.findRequiredView(source, R.id.rlLikeAndChat, "field 'rlLikeAndChat'"), R.id.rlLikeAndChat, "field 'rlLikeAndChat'");
    // ivLike is looked up once and used twice, as the ivLike field and as the click target for
    // doFollow, which is why its description names both.
    view = finder.findRequiredView(source, R.id.ivLike, "field 'ivLike' and method 'doFollow'");
    target.ivLike = finder.castView(view, R.id.ivLike, "field 'ivLike'");
    // Kept in the holder so unbind can still remove the listener from this view after
    // target.ivLike has been nulled.
    holder.likeView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a rapid double
    // tap calls doFollow only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doFollow();
      }
    });
    target.tvPhotoTips = finder.castView(finder.findRequiredView(source, R.id.tvPhotoTips, "field 'tvPhotoTips'"), R.id.tvPhotoTips, "field 'tvPhotoTips'");
    target.tvPhotoCount = finder.castView(finder.findRequiredView(source, R.id.tvPhotoCount, "field 'tvPhotoCount'"), R.id.tvPhotoCount, "field 'tvPhotoCount'");
    target.hsvPhotoList = finder.castView(finder.findRequiredView(source, R.id.hsvPhotoList, "field 'hsvPhotoList'"), R.id.hsvPhotoList, "field 'hsvPhotoList'");
    target.llPhotoList = finder.castView(finder.findRequiredView(source, R.id.llPhotoList, "field 'llPhotoList'"), R.id.llPhotoList, "field 'llPhotoList'");
    target.tvSelfIntrodution = finder.castView(finder.findRequiredView(source, R.id.tvSelfIntrodution, "field 'tvSelfIntrodution'"), R.id.tvSelfIntrodution, "field 'tvSelfIntrodution'");
    target.llSelfIntroductionPart = finder.castView(finder.findRequiredView(source, R.id.llSelfIntroductionPart, "field 'llSelfIntroductionPart'"), R.id.llSelfIntroductionPart, "field 'llSelfIntroductionPart'");
    target.ivCollaps = finder.castView(finder.findRequiredView(source, R.id.ivCollaps, "field 'ivCollaps'"), R.id.ivCollaps, "field 'ivCollaps'");
    target.rlUnionPart = finder.castView(finder.findRequiredView(source, R.id.rlUnionPart, "field 'rlUnionPart'"), R.id.rlUnionPart, "field 'rlUnionPart'");
    target.tvUnionName = finder.castView(finder.findRequiredView(source, R.id.tvUnionName, "field 'tvUnionName'"), R.id.tvUnionName, "field 'tvUnionName'");
    target.tvUnionRealName = finder.castView(finder.findRequiredView(source, R.id.tvUnionRealName, "field 'tvUnionRealName'"), R.id.tvUnionRealName, "field 'tvUnionRealName'");
    target.ivMemberStatus = finder.castView(finder.findRequiredView(source, R.id.ivMemberStatus, "field 'ivMemberStatus'"), R.id.ivMemberStatus, "field 'ivMemberStatus'");
    target.tvUnionPosition = finder.castView(finder.findRequiredView(source, R.id.tvUnionPosition, "field 'tvUnionPosition'"), R.id.tvUnionPosition, "field 'tvUnionPosition'");
    target.tvAppUserId = finder.castView(finder.findRequiredView(source, R.id.tvAppUserId, "field 'tvAppUserId'"), R.id.tvAppUserId, "field 'tvAppUserId'");
    target.tvUserHeight = finder.castView(finder.findRequiredView(source, R.id.tvUserHeight, "field 'tvUserHeight'"), R.id.tvUserHeight, "field 'tvUserHeight'");
    target.tvUserAge = finder.castView(finder.findRequiredView(source, R.id.tvUserAge, "field 'tvUserAge'"), R.id.tvUserAge, "field 'tvUserAge'");
    target.tvUserEducation = finder.castView(finder.findRequiredView(source, R.id.tvUserEducation, "field 'tvUserEducation'"), R.id.tvUserEducation, "field 'tvUserEducation'");
    target.tvUserStar = finder.castView(finder.findRequiredView(source, R.id.tvUserStar, "field 'tvUserStar'"), R.id.tvUserStar, "field 'tvUserStar'");
    target.tvUserIncome = finder.castView(finder.findRequiredView(source, R.id.tvUserIncome, "field 'tvUserIncome'"), R.id.tvUserIncome, "field 'tvUserIncome'");
    target.tvUserWorkplace = finder.castView(finder.findRequiredView(source, R.id.tvUserWorkplace, "field 'tvUserWorkplace'"), R.id.tvUserWorkplace, "field 'tvUserWorkplace'");
    target.llFamilyPart = finder.castView(finder.findRequiredView(source, R.id.llFamilyPart, "field 'llFamilyPart'"), R.id.llFamilyPart, "field 'llFamilyPart'");
    target.llFamilys = finder.castView(finder.findRequiredView(source, R.id.llFamilys, "field 'llFamilys'"), R.id.llFamilys, "field 'llFamilys'");
    target.llFamilysTwo = finder.castView(finder.findRequiredView(source, R.id.llFamilysTwo, "field 'llFamilysTwo'"), R.id.llFamilysTwo, "field 'llFamilysTwo'");
    target.llInterestPart = finder.castView(finder.findRequiredView(source, R.id.llInterestPart, "field 'llInterestPart'"), R.id.llInterestPart, "field 'llInterestPart'");
    target.llInerests = finder.castView(finder.findRequiredView(source, R.id.llInerests, "field 'llInerests'"), R.id.llInerests, "field 'llInerests'");
    target.llInerestsTwo = finder.castView(finder.findRequiredView(source, R.id.llInerestsTwo, "field 'llInerestsTwo'"), R.id.llInerestsTwo, "field 'llInerestsTwo'");
    target.llInerestsThree = finder.castView(finder.findRequiredView(source, R.id.llInerestsThree, "field 'llInerestsThree'"), R.id.llInerestsThree, "field 'llInerestsThree'");
    target.llInerestsFour = finder.castView(finder.findRequiredView(source, R.id.llInerestsFour, "field 'llInerestsFour'"), R.id.llInerestsFour, "field 'llInerestsFour'");
    // The chat, back and share buttons have no field on the activity, so the holder's reference is
    // the only one unbind can use to detach their listeners.
    holder.chatView = finder.findRequiredView(source, R.id.ivChat, "method 'chat'");
    holder.chatView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chat();
      }
    });
    holder.backView = finder.findRequiredView(source, R.id.ivBack, "method 'back'");
    holder.backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    holder.shareView = finder.findRequiredView(source, R.id.ivShare, "method 'showShareDialog'");
    holder.shareView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showShareDialog();
      }
    });
    return holder;
  }

  /**
   * Subclasses can override this to return a holder that also clears their own fields.
   */
  protected BindingHolder<T> createHolder(T target) {
    return new BindingHolder<T>(target);
  }

  /**
   * Holds the target and the four clickable views between bind and unbind; nothing in it reads the
   * views, it only releases them.
   */
  protected static class BindingHolder<T extends PersonMarriageActivity> implements Unbinder {
    /**
     * Non-null while bound and set to null by unbind, which is how a repeated unbind is detected.
     */
    private T target;

    View likeView;

    View chatView;

    View backView;

    View shareView;

    protected BindingHolder(T target) {
      this.target = target;

    }

    @Override
    public final void unbind() {
      // Unbinding twice is treated as a caller error and throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Nulls each field that bind set and removes the four click listeners, so the views no longer
     * keep listeners pointing back to the activity. The like listener is removed through likeView,
     * before target.ivLike is cleared.
     */
    protected void clearFields(T target) {
      target.tl_loading = null;
      target.ivHeadImg = null;
      target.tvUserName = null;
      target.tvLocation = null;
      target.rlLikeAndChat = null;
      likeView.setOnClickListener(null);
      target.ivLike = null;
      target.tvPhotoTips = null;
      target.tvPhotoCount = null;
      target.hsvPhotoList = null;
      target.llPhotoList = null;
      target.tvSelfIntrodution = null;
      target.llSelfIntroductionPart = null;
      target.ivCollaps = null;
      target.rlUnionPart = null;
      target.tvUnionName = null;
      target.tvUnionRealName = null;
      target.ivMemberStatus = null;
      target.tvUnionPosition = null;
      target.tvAppUserId = null;
      target.tvUserHeight = null;
      target.tvUserAge = null;
      target.tvUserEducation = null;
      target.tvUserStar = null;
      target.tvUserIncome = null;
      target.tvUserWorkplace = null;
      target.llFamilyPart = null;
      target.llFamilys = null;
      target.llFamilysTwo = null;
      target.llInterestPart = null;
      target.llInerests = null;
      target.llInerestsTwo = null;
      target.llInerestsThree = null;
      target.llInerestsFour = null;
      chatView.setOnClickListener(null);
      backView.setOnClickListener(null);
      shareView.setOnClickListener(null);
    }
  }
}
