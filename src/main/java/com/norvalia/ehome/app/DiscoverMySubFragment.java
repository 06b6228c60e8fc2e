/*
 * Shows one ChannelInfo's web content in a list and, for five known service names, an apply button
 * that opens the matching application screen. newInstance puts the ChannelInfo in the arguments,
 * onCreate reads it back, and initViews builds the list and wires the button from it; initViews
 * runs from onCreateView and again on every resume. The button's handler checks login first, then
 * a bound phone number, and only then opens a screen chosen by the service name.
 */
package com.norvalia.ehome.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.norvalia.ehome.app.ui.base.BaseWorkerFragment;
import com.norvalia.ehome.app.ui.discover.adapter.WebContentAdapter;
import com.norvalia.ehome.app.ui.home.activity.ApplyBangfuActivity;
import com.norvalia.ehome.app.ui.home.activity.ApplyWeiquanActivity;
import com.norvalia.ehome.app.ui.home.activity.SubmitAixinActivity;
import com.norvalia.ehome.app.ui.other.login.BindingPhoneActivity;
import com.norvalia.ehome.app.utils.StringUtils;

/**
 * Shows the web content and the apply button for one ChannelInfo service.
 */
public class DiscoverMySubFragment extends BaseWorkerFragment {

    /**
     * Set by newInstance and read again from the arguments in onCreate; initViews dereferences it
     * without a null check.
     */
    private ChannelInfo discoverService;
    private RecyclerView recyclerView;
    private WebContentAdapter subAdapter;
    /**
     * Kept from onCreateView so onResume can pass the same view back into initViews.
     */
    private View rootView;
    private Button applyButton;
    private LinearLayout helpTipLayout;

    /**
     * discoverService is kept in a field and in the arguments Bundle, so a fragment that the system
     * restores gets it back in onCreate. initViews needs it to be non-null.
     */
    public static DiscoverMySubFragment newInstance(ChannelInfo discoverService){
        DiscoverMySubFragment subFragment = new DiscoverMySubFragment();
        subFragment.discoverService = discoverService;
        Bundle args = new Bundle();
        args.putSerializable("discoverService", discoverService);
        subFragment.setArguments(args);
        return subFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading from the arguments rather than relying on the field means a restored fragment,
        // whose fields start empty, still gets its service; this expects the fragment to have been
        // made through newInstance.
        discoverService = (ChannelInfo) getArguments().getSerializable("discoverService");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_discover_my_sub, null);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView){
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        applyButton = (Button) rootView.findViewById(R.id.sub_apply_btn);
        helpTipLayout = (LinearLayout) rootView.findViewById(R.id.bl_newone_ll);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        subAdapter = new WebContentAdapter(getContext(),discoverService);
        recyclerView.setAdapter(subAdapter);
        subAdapter.notifyDataSetChanged();
        // An absent or empty service name hides the help tip; the final else below also hides it
        // for any name that is not one of the five known ones.
        if(discoverService.getServiceName()==null||discoverService.getServiceName().equals("")){
            helpTipLayout.setVisibility(View.GONE);
        }

        // Null becomes an empty string so neither the equals chain below nor the one in the
        // listener can throw; the value is final so the click listener can capture it.
        final String serviceName = discoverService.getServiceName() == null ? "" : discoverService.getServiceName();
        if(serviceName.equals("lovecar")){
            applyButton.setText("搭乘爱心快车 >");
        }else if(serviceName.equals("medicalhelp")){
            applyButton.setText("申请医疗救助");
        }else if(serviceName.equals("studyhelp")){
            applyButton.setText("申请助学救助");
        }else if(serviceName.equals("lifehelp")){
            applyButton.setText("申请生活救助");
        }else if(serviceName.equals("law")){
            applyButton.setText("法律援助申请");
        }else{
            helpTipLayout.setVisibility(View.GONE);
        }
            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checks run in order: a guest is sent to login, a logged-in user without
                    // a phone number is sent to bind one, and only a user with both reaches the
                    // service screens.
                    if(!AppDataCache.getInstance().isLoggedIn()){
                        LoginHelper.navigateToLogin(getActivity());
                        return;
                    }
                    if(StringUtils.isEmpty(AppDataCache.getInstance().getPhone())){
                        showToast("请先绑定手机号码");
                        startActivity(new Intent(getContext(),BindingPhoneActivity.class));
                        return;
                    }

                    // This chain uses the same five names as the label chain above; any other name
                    // passes both checks and then opens nothing.
                    if(serviceName.equals("lovecar")){
                        startActivity(new Intent(getContext(),SubmitAixinActivity.class));
                    }else if(serviceName.equals("medicalhelp")){
                        // The three help services all open ApplyBangfuActivity and differ only in
                        // their extras, with helpType and project set to the same label.
                        Intent intent = new Intent(getContext(), ApplyBangfuActivity.class);
                        intent.putExtra("helpType","医疗救助");
                        intent.putExtra("project","医疗救助");
                        startActivity(intent);
                    }else if(serviceName.equals("studyhelp")){
                        Intent intent = new Intent(getContext(), ApplyBangfuActivity.class);
                        intent.putExtra("helpType","助学救助");
                        intent.putExtra("project","助学救助");
                        startActivity(intent);
                    }else if(serviceName.equals("lifehelp")){
                        Intent intent = new Intent(getContext(), ApplyBangfuActivity.class);
                        intent.putExtra("helpType","生活救助");
                        intent.putExtra("project","生活救助");
                        startActivity(intent);
                    }else if(serviceName.equals("law")){
                        startActivity(new Intent(getContext(),ApplyWeiquanActivity.class));
                    }


                }
            });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume runs initViews again, which builds a new adapter, calls notifyDataSetChanged again and
        // replaces the click listener.
        initViews(rootView);
    }

    /**
     * recyclerView stays null until initViews has run, so a call made before the view exists does
     * nothing.
     */
    public void scrollToTop(){
        if(recyclerView!=null){
            recyclerView.scrollToPosition(0);
        }
    }
}
