/*
 * Wires the nine views of a RecommendListAdapter.ViewHolder to their layout ids for ButterKnife:
 * bind fetches each required view from the source, casts it to its field type and assigns it, then
 * hands back an unbinder. The unbinder's clearFields nulls the same nine fields, so a field added
 * to one method must also be added to the other.
 */
package com.norvalia.ehome.app.ui.home.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public class RecommendListAdapter$ViewHolder$$ViewBinder<T extends RecommendListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup but returned only after every view is found; a
    // missing id throws partway, leaving the fields bound up to that point in place.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    target.ivHomeRecomBg = finder.castView(finder.findRequiredView(source, R.id.ivHomeRecomBg, "field 'ivHomeRecomBg'"), R.id.ivHomeRecomBg, "field 'ivHomeRecomBg'");
    target.tvRecomTitle = finder.castView(finder.findRequiredView(source, R.id.tvRecomTitle, "field 'tvRecomTitle'"), R.id.tvRecomTitle, "field 'tvRecomTitle'");
    target.tvRecomSubTitle = finder.castView(finder.findRequiredView(source, R.id.tvRecomSubTitle, "field 'tvRecomSubTitle'"), R.id.tvRecomSubTitle, "field 'tvRecomSubTitle'");
    target.tvRecomDate = finder.castView(finder.findRequiredView(source, R.id.tvRecomDate, "field 'tvRecomDate'"), R.id.tvRecomDate, "field 'tvRecomDate'");
    target.tvRecomComments = finder.castView(finder.findRequiredView(source, R.id.tvRecomComments, "field 'tvRecomComments'"), R.id.tvRecomComments, "field 'tvRecomComments'");
    target.ivRecomPraise = finder.castView(finder.findRequiredView(source, R.id.ivRecomPraise, "field 'ivRecomPraise'"), R.id.ivRecomPraise, "field 'ivRecomPraise'");
    target.tvRecomPraise = finder.castView(finder.findRequiredView(source, R.id.tvRecomPraise, "field 'tvRecomPraise'"), R.id.tvRecomPraise, "field 'tvRecomPraise'");
    target.ivChannelLogo = finder.castView(finder.findRequiredView(source, R.id.ivChannelLogo, "field 'ivChannelLogo'"), R.id.ivChannelLogo, "field 'ivChannelLogo'");
    target.tvChannelName = finder.castView(finder.findRequiredView(source, R.id.tvChannelName, "field 'tvChannelName'"), R.id.tvChannelName, "field 'tvChannelName'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends RecommendListAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Throws on a second unbind, because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Protected, so a subclass binder can override it to clear extra fields as well.
     */
    protected void clearFields(T target) {
      target.ivHomeRecomBg = null;
      target.tvRecomTitle = null;
      target.tvRecomSubTitle = null;
      target.tvRecomDate = null;
      target.tvRecomComments = null;
      target.ivRecomPraise = null;
      target.tvRecomPraise = null;
      target.ivChannelLogo = null;
      target.tvChannelName = null;
    }
  }
}
