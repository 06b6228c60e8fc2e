/*
 * Shows the current user's chairman profile. initViews sets up the toolbar and six text views,
 * then posts a load message to the worker side. That handler sends a signed request carrying the
 * user id. The HTTP callback turns the outcome into a UI message. The UI handler then either
 * parses the response into an OrganizationInfo and fills the views, or shows a network-error
 * toast. The views must be looked up before the load message is sent, because the UI handler
 * writes to them when the response arrives.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.OrganizationInfo;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.CommonUtil;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class ChairmanActivity extends BaseWorkerActivity {

    /**
     * Message codes shared by the two handlers: MSG_LOAD_INFO is handled by onWorkerMessage, while
     * MSG_INFO_LOADED and MSG_NETWORK_ERROR are handled by onUiMessage.
     */
    private static final int MSG_LOAD_INFO = 11;
    private static final int MSG_INFO_LOADED = 12;
    private static final int MSG_NETWORK_ERROR = 13;
    private static final int MSG_LOAD_FAILED = 14;

    private Toolbar toolbar;
    private TextView titleView;
    private TextView nameView;
    private TextView phoneView;
    private TextView companyView;
    private TextView addressView;
    private TextView numberView;
    private TextView vipNumberView;

    /**
     * Signed request body, kept as a field and set by requestChairmanInfo just before it is placed
     * in the post parameters.
     */
    private String requestData;
    /**
     * Last parsed profile. It stays null until a response parses, and when parsing yields null the
     * views keep their layout text.
     */
    private OrganizationInfo chairmanInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_chairman_layout;
    }

    @Override
    protected void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        // The up arrow uses a custom back icon, and the built-in title is hidden so the
        // toolbar_title view shows the page title instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView.setText("主席资料");

        nameView = (TextView) findViewById(R.id.name_tv_1);
        phoneView = (TextView) findViewById(R.id.phone_tv);
        companyView = (TextView) findViewById(R.id.company_tv);
        addressView = (TextView) findViewById(R.id.address_tv);
        numberView = (TextView) findViewById(R.id.number_tv);
        vipNumberView = (TextView) findViewById(R.id.vip_number);

        // The load is triggered only after every view above is bound, since the response handler
        // writes straight into them.
        sendEmptyWorkerMessage(MSG_LOAD_INFO);
    }

    @Override
    protected void onWorkerMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_INFO:
                // Only MSG_LOAD_INFO starts work on this side; every other code is ignored.
                requestChairmanInfo();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_INFO_LOADED:
                // The raw response text is parsed here. When the parser returns null, nothing is
                // updated and no message is shown.
                chairmanInfo = ResponseParser.getInstance().parseOrganizationInfo(msg.obj.toString());
                if (chairmanInfo != null) {
                    nameView.setText(chairmanInfo.getName());
                    phoneView.setText(chairmanInfo.getTelphone());
                    companyView.setText(chairmanInfo.getCompany());
                    addressView.setText(chairmanInfo.getAddress());
                    numberView.setText(chairmanInfo.getNumber());
                    vipNumberView.setText(chairmanInfo.getVipNumber());
                }
                break;
            case MSG_NETWORK_ERROR:
                showToast("网络出错,请稍后重试");
                break;
            default:
                break;
        }
    }

    /**
     * Builds a JSON body holding only the user id, signs it with CommonUtil.buildSignedJson, and
     * posts it under the form key data. The callback never touches views; it forwards the raw
     * string or an error code through sendUiMessage, so all view updates happen in onUiMessage.
     */
    private void requestChairmanInfo() {

        JSONObject jObject = new JSONObject();
        try {
            jObject.put("userId", AppDataCache.getInstance().getUserId());
            requestData = CommonUtil.buildSignedJson(jObject);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Hashtable<String, Object> params = new Hashtable<>();
        params.put("data", requestData);
        HttpTask.post(ApiUrls.GET_CHAIRMANINFO, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String r, ResponseError error) {
                // A transport error and a response the helper judges as failed are treated alike,
                // and both lead to the same generic network toast.
                if (ApiResponseUtils.isFailedResponse(r, error)) {
                    Message msg = new Message();
                    msg.what = MSG_NETWORK_ERROR;
                    sendUiMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_INFO_LOADED;
                    // The unparsed response string travels in msg.obj and is parsed on the UI
                    // side.
                    msg.obj = r;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);

    }

}
