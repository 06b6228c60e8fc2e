/*
 * Shows the marriage-need choice screen, whose title and click handlers ButterKnife binds in
 * onCreateView. Tapping one of nine need rows or the last option stores a demand code in
 * AppDataCache and asks the hosting MarriageActivity to switch to its fragment at index 1. Several
 * rows first check cached user data. When that data is missing, they show a dialog that leads to
 * joining or to editing personal info, and nothing is stored.
 */
package com.norvalia.ehome.app.ui.marriage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.TipDialog;
import com.norvalia.ehome.app.ui.base.BaseWorkerFragment;
import com.norvalia.ehome.app.ui.marriage.activity.MarriageActivity;
import com.norvalia.ehome.app.ui.me.activity.JoinUnionActivity;
import com.norvalia.ehome.app.ui.me.activity.NewMineInfoActivity;
import com.norvalia.ehome.app.utils.StringUtils;

public class SelectNeedFragment extends BaseWorkerFragment {
    /**
     * The generated view binder assigns this field, so it must not be private.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private static final int NEED_CODE_5 = 5;
    private static final int NEED_CODE_3 = 3;
    private static final int NEED_CODE_4 = 4;

    private View rootView;
    private LoadingDialog loadingDialog;

    private String needType;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters from the container are not applied to
        // the root view.
        rootView = inflater.inflate(R.layout.fragment_marriage_need, null);
        // Binding has to come before initViews, which writes to tvTitle.
        ButterKnife.bind(this, rootView);
        this.initViews(rootView);
        return rootView;
    }

    private void initViews(View view) {
        tvTitle.setText("婚恋");
        loadingDialog = new LoadingDialog(getContext());
    }

    @OnClick(R.id.iv_back)
    public void toBack() {
        getActivity().onBackPressed();
    }

    @OnClick({R.id.ll_need1, R.id.ll_need2, R.id.ll_need3, R.id.ll_need4, R.id.ll_need5, R.id.ll_need6,
            R.id.ll_need7, R.id.ll_need8, R.id.ll_need9, R.id.tv_suiyaun})
    public void onClick(View view) {
        // Stays empty only when the view's id matches no case, and then an empty demand code is
        // stored.
        String needCode = "";
        switch (view.getId()) {
            case R.id.ll_need1:
                needType = "2";
                needCode = "1";
                break;
            case R.id.ll_need2:
                needType = "2";
                needCode = "2";
                break;
            case R.id.ll_need3:
                needType = "2";
                needCode = "3";
                // Row 3 needs at least one photo. A null or empty photo list opens the
                // personal-info prompt and returns before any code is stored.
                if (null == AppDataCache.getInstance().getAppUser().getPhotoList() ||
                        0 == AppDataCache.getInstance().getAppUser().getPhotoList().size()) {
                    showCompleteInfoDialog("2");
                    return;
                }
                break;
            case R.id.ll_need4:
                needType = "2";
                needCode = "4";
                break;
            case R.id.ll_need5:
                needType = "1";
                needCode = "5";
                // Rows 5 to 8 need a non-empty audit status, or else the join prompt (type 1) is
                // shown. For example, tapping row 6 with an empty status sets needType to 1 and
                // returns. With a status present, code 6 is stored and fragment 1 is shown.
                if (StringUtils.isEmpty(AppDataCache.getInstance().getAuditStatus())) {
                    showCompleteInfoDialog("1");
                    return;
                }
                break;
            case R.id.ll_need6:
                needType = "1";
                needCode = "6";
                if (StringUtils.isEmpty(AppDataCache.getInstance().getAuditStatus())) {
                    showCompleteInfoDialog("1");
                    return;
                }
                break;
            case R.id.ll_need7:
                needType = "1";
                needCode = "7";
                if (StringUtils.isEmpty(AppDataCache.getInstance().getAuditStatus())) {
                    showCompleteInfoDialog("1");
                    return;
                }
                break;
            case R.id.ll_need8:
                needType = "1";
                needCode = "8";
                if (StringUtils.isEmpty(AppDataCache.getInstance().getAuditStatus())) {
                    showCompleteInfoDialog("1");
                    return;
                }
                break;
            case R.id.ll_need9:
                needType = "2";
                needCode = "9";
                // Row 9 needs the user to already have a marriage demand on record. Without one,
                // the personal-info prompt is shown instead.
                if (StringUtils.isEmpty(AppDataCache.getInstance().getAppUser().getMarryDemand())) {
                    //需要完善个人信息
                    showCompleteInfoDialog("2");
                    return;
                }
                break;
            case R.id.tv_suiyaun: // 随缘
                needType = "2";
                needCode = "10";
                break;
            default:
                break;
        }
        // Reached only when no check returned early. The cast after this line needs the host
        // activity to be a MarriageActivity.
        AppDataCache.getInstance().setMarryDemand(needCode);
        ((MarriageActivity) getActivity()).switchFragment(1);
    }

    /**
     * Builds a confirm dialog whose sure button acts by type. Type 1 opens JoinUnionActivity with
     * isMarriage and isShow both set to 1, and any other value opens NewMineInfoActivity.
     */
    private void showCompleteInfoDialog(String type) {
        TipDialog dialog = new TipDialog(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the sure button is handled in this listener.
                switch (view.getId()) {
                    case R.id.dialog_btn_sure:
                        //type   1 -- 入会  2 -- 个人信息
                        if ("1".equals(type)) {
                            Intent intent = new Intent(getContext(), JoinUnionActivity.class);
                            intent.putExtra("isMarriage", "1");
                            intent.putExtra("isShow", "1");
                            getActivity().startActivity(intent);
                        } else {
                            getActivity().startActivity(new Intent(getContext(), NewMineInfoActivity.class));
                        }
                        break;
                }
            }
        });
        // The message is set before show, so it appears on the first display.
        dialog.setMessageText("匹配精准需要完善个人信息\n现在去完善 ?");
        dialog.show();
    }
}
