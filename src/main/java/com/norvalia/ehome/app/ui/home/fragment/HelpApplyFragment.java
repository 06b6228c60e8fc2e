/*
 * Loads a service description for the given province, city and type, shows it in a list, and
 * labels an apply button according to the service code the server returns. Each network callback
 * posts a message that onUiMessage dispatches on its code. Clicking the button checks login, phone
 * length and membership audit status, then requests the user's member info. The reply then either
 * opens an application screen directly or first fetches the user's existing applications so that a
 * pending one blocks a new one. serviceType is written in renderServiceInfo and read in
 * onUiMessage, so the click path relies on the content having loaded first.
 */
package com.norvalia.ehome.app.ui.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.WorkflowTask;
import com.norvalia.ehome.app.ChannelInfo;
import com.norvalia.ehome.app.UnionMember2;
import com.norvalia.ehome.app.ProcessRecord;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.LoginHelper;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.ui.base.BaseWorkerFragment;
import com.norvalia.ehome.app.ui.discover.adapter.WebContentAdapter;
import com.norvalia.ehome.app.ui.home.activity.ApplyBangfuActivity;
import com.norvalia.ehome.app.ui.home.activity.ApplyWeiquanActivity;
import com.norvalia.ehome.app.ui.home.activity.SubmitAixinActivity;
import com.norvalia.ehome.app.ui.me.activity.JoinUnionActivity;
import com.norvalia.ehome.app.ui.other.login.BindingPhoneActivity;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.StringUtils;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

/**
 * 服务说明及帮扶、维权申请入口
 */

public class HelpApplyFragment extends BaseWorkerFragment {


  /**
   * Message codes that the callbacks pass to sendUiMessage and that onUiMessage switches on, so
   * each value must stay distinct.
   */
  private static final int MSG_CONTENT_FAILED = 1;//页面详情加载失败
  private static final int MSG_SERVICE_LOADED = 2;//页面详情加载成功
  private static final int MSG_MEMBER_FAILED= 3;//用户信息加载失败
  private static final int MSG_UNION_LOADED= 4;//用户信息加载成功

  private static final int MSG_WEIQUAN_ERROR = 5;//加载维权列表失败
  private static final int MSG_WEIQUAN_LOADED= 6;//加载维权列表成功
  private static final int MSG_BANGFU_ERROR = 7;//加载帮扶列表失败
  private static final int MSG_BANGFU_LOADED= 8;//帮扶列表申请信息成功

  /**
   * Query values for the description request, set by newInstance and set again from the argument
   * bundle in readArguments.
   */
  private int explainType;
  private String provinceId;
  private String cityId;
  private String rightOrHelpType;

  /**
   * Stored in the bundle under the keys "areaCode", "regionName" and "unionType"; within this
   * fragment they are only read back.
   */
  private String unionId;
  private String unionName;
  private String unionType;

  /**
   * Holds the "serviceButton" code from the content response; the click listener is attached only
   * after it is assigned.
   */
  private String serviceType;//当前服务类型


  private View rootView;
  private RecyclerView recyclerView;
  private WebContentAdapter serviceAdapter;
  private LinearLayout newOneLayout;

  private Button subApplyButton;
  private LoadingDialog loadingDialog;

  /**
   * Parsed from the member-info reply and passed as the "unionBean" extra to both application
   * screens.
   */
  private UnionMember2 unionBean;//用户的会员信息


  /**
   * Values are stored in fields and also in the argument bundle, so a fragment the system
   * recreates can restore them.
   */
  public static HelpApplyFragment newInstance(String rightOrHelpType, String provinceId, String cityId,int explainType,
                                               String unionId,String unionName,String unionType) {
    HelpApplyFragment fragment = new HelpApplyFragment();
    fragment.rightOrHelpType = rightOrHelpType;
    fragment.provinceId = provinceId;
    fragment.cityId = cityId;
    fragment.explainType = explainType;
    fragment.unionId = unionId;
    fragment.unionName = unionName;
    fragment.unionType = unionType;
    Bundle args = new Bundle();
    args.putString("rightOrHelpType", rightOrHelpType);
    args.putString("provinceId", provinceId);
    args.putString("cityId", cityId);
    args.putInt("explainType", explainType);
    // The key names differ from the field names, and readArguments uses the same keys, so change
    // both places together.
    args.putString("areaCode", unionId);
    args.putString("regionName", unionName);
    args.putString("unionType", unionType);
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Inflated with a null parent, so the root view's layout attributes are not resolved against
    // the container.
    rootView = inflater.inflate(R.layout.fragment_discover_my_sub, null);
    initViews(rootView);
    // Runs before loadBangfuInfo so the request uses the bundle values, which survive recreation
    // even when the fields were reset.
    readArguments();
    loadBangfuInfo();
    return rootView;
  }

  private void readArguments() {
    Bundle args = getArguments();
    // With no bundle, the fields keep their current values: those set by newInstance, or null and
    // 0 by default.
    if (args == null) return;
    rightOrHelpType = args.getString("rightOrHelpType");
    provinceId = args.getString("provinceId");
    cityId = args.getString("cityId");
    explainType = args.getInt("explainType");
    unionId = args.getString("areaCode");
    unionName = args.getString("regionName");
    unionType = args.getString("unionType");
  }

  private void initViews(View v) {
    recyclerView = (RecyclerView) v.findViewById(R.id.recyclerview);
    subApplyButton = (Button) v.findViewById(R.id.sub_apply_btn);
    newOneLayout = (LinearLayout) v.findViewById(R.id.bl_newone_ll);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
  }

  /**
   * Requests the service description; unlike the list requests it sends no sign params. The
   * outcome arrives as MSG_SERVICE_LOADED or MSG_CONTENT_FAILED.
   */
  private void loadBangfuInfo() {
    Hashtable<String, Object> params = new Hashtable<>();
    params.put("explainType", explainType);
    params.put("provinceId", provinceId);
    params.put("cityId", cityId);
    params.put("right_or_help_type", rightOrHelpType);
    HttpTask.post(ApiUrls.GET_BANGFU_WEIQUAN_INFO, params, new HttpHandler<String>("", String.class) {
      @Override
      public void onResult(String result, ResponseError error) {
        if (ApiResponseUtils.isFailedResponse(result, error)){
          Message msg = new Message();
          msg.what = MSG_CONTENT_FAILED;
          msg.obj = ApiResponseUtils.getErrorMessage(getActivity(), result, error);
          sendUiMessage(msg);
        }else {
          Message msg = new Message();
          msg.what = MSG_SERVICE_LOADED;
          msg.obj = result;
          sendUiMessage(msg);
        }
      }

    }, false, false, true);
  }

  /**
   * 获取帮扶列表
   */
  private void loadMineBangfuList() {

    // Asks for page start 1 with limit 100, so only the returned entries are checked for a pending
    // application.
    Hashtable params = new Hashtable();
    params.put("start", 1);
    params.put("limit", 100);
    // The returned table, not params, is what gets posted.
    Hashtable signParams = CommonUtil.addSignParams(params);

    HttpTask.post(ApiUrls.GET_MINE_BANGFU_LIST, signParams, new HttpHandler<String>("", String.class) {
      @Override
      public void onResult(String result, ResponseError error) {
        // The dialog was shown just before this request in onUiMessage and is dismissed on both
        // success and failure.
        if (loadingDialog!=null) loadingDialog.dismiss();
        if (ApiResponseUtils.isFailedResponse(result, error)) {
          Message msg = new Message();
          msg.what = MSG_BANGFU_ERROR;
          msg.obj = ApiResponseUtils.getErrorMessage(getActivity(), result, error);
          sendUiMessage(msg);
        } else {
          Message msg = new Message();
          msg.what = MSG_BANGFU_LOADED;
          msg.obj = result;
          sendUiMessage(msg);
        }
      }

    }, false, false, true);

  }

  /**
   * 获取维权列表
   */
  private void loadWeiquanList() {
    Hashtable table = new Hashtable();
    // Legal-aid records are filtered by the cached user id, and no paging is sent.
    table.put("userId", AppDataCache.getInstance().getUserId());
    Hashtable param2 = CommonUtil.addSignParams(table);
    HttpTask.post(ApiUrls.GET_WEIQUAN_LIST, param2, new HttpHandler<String>("", String.class) {
      @Override
      public void onResult(String result, ResponseError error) {
        if (loadingDialog!=null) loadingDialog.dismiss();
        if (ApiResponseUtils.isFailedResponse(result, error)) {
          Message msg = new Message();
          msg.what = MSG_WEIQUAN_ERROR;
          msg.obj = ApiResponseUtils.getErrorMessage(getActivity(), result, error);
          sendUiMessage(msg);
        } else {
          Message msg = new Message();
          msg.what = MSG_WEIQUAN_LOADED;
          msg.obj = result;
          sendUiMessage(msg);
        }
      }

    }, false, false, true);
  }

  @Override
  protected void onUiMessage(Message msg) {
    // Local to each message, so a blocking result never carries over to a later message.
    boolean auditingFlag = false;
    switch (msg.what) {

      case MSG_CONTENT_FAILED:
        showToast("获取内容失败，请重新获取");
        break;
      case MSG_SERVICE_LOADED:
        renderServiceInfo(msg.obj.toString());
        break;
      case MSG_MEMBER_FAILED:
        showToast("获取会员信息失败,请稍后重试");
        break;
      case MSG_UNION_LOADED:
        // A null parse means the user has no membership, so they are sent to the join screen
        // rather than shown the member-info error.
        unionBean = ResponseParser.getInstance().parseUnionMember(msg.obj.toString());
        if (unionBean == null) {
          showToast("请先提交入会申请");
          Intent intent = new Intent(getContext(), JoinUnionActivity.class);
          startActivity(intent);
          break;
        }
        // "lovecar" opens its screen without any list check. The three help codes share one list
        // request, and "law" checks the legal-aid list. Any other code does nothing here.
        if (serviceType.equals("lovecar")){
          Intent intent = new Intent(getContext(), SubmitAixinActivity.class);
          startActivity(intent);
        }else if (serviceType.equals("medicalhelp") || serviceType.equals("studyhelp") || serviceType.equals("lifehelp")){
          // Created once and reused; the request callbacks dismiss it.
          if (loadingDialog == null)loadingDialog = new LoadingDialog(getActivity());
          loadingDialog.setMessage("请稍后...");
          loadingDialog.show();
          loadMineBangfuList();
        }else if (serviceType.equals("law")) {
          if (loadingDialog == null)loadingDialog = new LoadingDialog(getActivity());
          loadingDialog.setMessage("请稍后...");
          loadingDialog.show();
          loadWeiquanList();
        }
        break;
      case MSG_WEIQUAN_ERROR:
        showToast(msg.obj.toString());
        break;
      case MSG_WEIQUAN_LOADED:
        List<ProcessRecord> weiquanList = ResponseParser.getInstance().parseWeiquanList(msg.obj.toString());
        if (weiquanList != null && weiquanList.size() >= 0) {
          // Stops at the first legal-aid record whose status is "1". For example, statuses
          // ["3","1"] set the flag at index 1 and block a new application.
          for (int i = 0; i < weiquanList.size(); i++) {//如果其中一个是审核中就不能添加
            ProcessRecord um = weiquanList.get(i);
            if ("1".equals(um.getStatus())) {
              auditingFlag = true;
              break;
            }
          }
        }
        if (auditingFlag) {
          showToast("您目前有一个法律服务的申请正在审核中，不能继续申请！");
          break;
        }
        // The phone check comes after the pending check, so a user with a pending application sees
        // that message first.
        if(StringUtils.isEmpty(AppDataCache.getInstance().getPhone())){
          showToast("请先绑定手机号码");
          Intent intent = new Intent(getContext(), BindingPhoneActivity.class);
          startActivity(intent);
          break;
        }
        Intent intent = new Intent(getContext(), ApplyWeiquanActivity.class);
        intent.putExtra("unionBean",unionBean);
        startActivity(intent);
        break;
      case MSG_BANGFU_ERROR:
        showToast(msg.obj.toString());
        break;
      case MSG_BANGFU_LOADED:
        List<WorkflowTask> bangfuList = ResponseParser.getInstance().parseBangfuList(msg.obj.toString());

        // Both "审核中" and "退回" block a new help application. A list holding only completed entries
        // lets the user continue to the phone check.
        if (bangfuList != null && bangfuList.size() > 0) {
          for (int i = 0; i < bangfuList.size(); i++) {//如果其中一个是审核中就不能添加
            WorkflowTask wt = bangfuList.get(i);
            if ("审核中".equals(wt.getStatus()) || "退回".equals(wt.getStatus())) {
              auditingFlag = true;
              break;
            }
          }
        }
        if (auditingFlag) {
          showToast("您目前有一个困难帮扶的申请正在审核中，不能继续申请！");
          break;
        }
        if(StringUtils.isEmpty(AppDataCache.getInstance().getPhone())){
          showToast("请先绑定手机号码");
          Intent intent1 = new Intent(getContext(), BindingPhoneActivity.class);
          startActivity(intent1);
          break;
        }
        Intent intent1 = new Intent(getContext(), ApplyBangfuActivity.class);
        intent1.putExtra("unionBean",unionBean);
        // This message is only requested for the three help codes, so exactly one case matches and
        // sets "helpType".
        switch (serviceType) {
          case "studyhelp":
            intent1.putExtra("helpType", "助学救助");
            break;
          case "lifehelp":
            intent1.putExtra("helpType", "生活救助");
            break;
          case "medicalhelp":
            intent1.putExtra("helpType", "医疗救助");
            break;
        }

        startActivity(intent1);
        break;
    }
  }


  private void renderServiceInfo(String s){
    // An empty body means no service for this city; no list or button setup happens.
    if(StringUtils.isEmpty(s)) {
      showToast("当前城市没有服务");
    }else{
      ChannelInfo channelInfo = null;
      try{
        JSONObject json= new JSONObject(s);
        JSONObject data = json.optJSONObject("data");
        // If "data" is absent, optJSONObject returns null and this call throws. The catch then
        // hides the apply layout and channelInfo stays null.
        if(StringUtils.isEmpty(data.toString())){
          showToast("当前城市没有服务");
          return;
        }
        channelInfo = new ChannelInfo();
        // getString throws JSONException when a key is missing, which leaves channelInfo null and
        // hides the layout below.
        channelInfo.setServiceName(data.getString("serviceButton"));
        channelInfo.setContent(data.getString("content"));

      }catch(Exception e){
        newOneLayout.setVisibility(View.GONE);
      }

      if(channelInfo==null){
        newOneLayout.setVisibility(View.GONE);
      }else {
        serviceAdapter = new WebContentAdapter(getContext(),channelInfo);
        recyclerView.setAdapter(serviceAdapter);
        serviceAdapter.notifyDataSetChanged();

        // The service name carries a type code, not display text; for example "law" sets the label
        // "法律援助申请".
        serviceType = channelInfo.getServiceName();
        if(serviceType.equals("lovecar")){
          subApplyButton.setText("搭乘爱心快车 >");
        }else if(serviceType.equals("medicalhelp")){
          subApplyButton.setText("申请医疗救助");
        }else if(serviceType.equals("studyhelp")){
          subApplyButton.setText("申请助学救助");
        }else if(serviceType.equals("lifehelp")){
          subApplyButton.setText("申请生活救助");
        }else if(serviceType.equals("law")){
          subApplyButton.setText("法律援助申请");
        }else{
          // An unknown code hides the layout, but the click listener is still attached below.
          newOneLayout.setVisibility(View.GONE);
        }

        /**
         * 申请按钮
         */
        subApplyButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (!AppDataCache.getInstance().isLoggedIn()) {
              LoginHelper.navigateToLogin(getActivity());
            }else if(AppDataCache.getInstance().getPhone().length()>11){
              Toast.makeText(getContext(), "抱歉，第三方登录不支持申请操作，请退出使用手机登录",
                      Toast.LENGTH_SHORT).show();

            } else {
              // An empty status means no membership application was made, and "2" means it was
              // rejected. Both send the user to the join screen; any other value goes on to the
              // member-info request.
              String auditStatus = AppDataCache.getInstance().getAuditStatus();
              if (StringUtils.isEmpty(auditStatus)) {
                showToast("请先提交入会申请再进行帮扶申请");
                Intent intent = new Intent(getContext(), JoinUnionActivity.class);
                startActivity(intent);
                return;
              }
              if("2".equals(auditStatus)) {
                showToast("入会申请不通过,请重新申请再进行帮扶申请");
                Intent intent = new Intent(getContext(), JoinUnionActivity.class);
                startActivity(intent);
                return;
              }

              // Its reply comes back as MSG_UNION_LOADED, which routes by serviceType, or as
              // MSG_MEMBER_FAILED.
              loadUnionInfo();
            }
          }
        });
      }

    }
  }
  /**
   * Does nothing until onCreateView has assigned recyclerView.
   */
  public void scrollToTop() {
    if (recyclerView != null)
      recyclerView.scrollToPosition(0);
  }
  private void loadUnionInfo() {
    Hashtable<String, Object> params = new Hashtable<>();
    params.put("app_user_id", AppDataCache.getInstance().getUserId());
    HttpTask.post(ApiUrls.GET_APPLE_UNION_INFO, params, new HttpHandler<String>("", String.class) {
      @Override
      public void onResult(String response, ResponseError error) {
        // Uses the strict failure check, unlike the other requests. A failure posts only the code,
        // since that case shows a fixed toast.
        if (ApiResponseUtils.isFailedResponseStrict(response, error)) {//失败
          sendEmptyUiMessage(MSG_MEMBER_FAILED);
        }else{
          // Message.obtain takes a message from Android's pool instead of allocating a new one.
          Message msg = Message.obtain();
          msg.obj = response;
          msg.what = MSG_UNION_LOADED;
          sendUiMessage(msg);
        }
      }
    }, false, false, true);
  }
}
