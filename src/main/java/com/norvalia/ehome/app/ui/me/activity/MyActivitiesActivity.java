/*
 * Lists the activities the user has signed up for, ten per page, from the GET_MY_ACTIVES endpoint,
 * with pull-to-refresh, load-more and retry from the tips layout. requestPage posts the current
 * pageNum. Its callback dismisses any loading dialog and sends MSG_LOAD_OK or MSG_LOAD_FAIL to
 * onUiMessage, which replaces the list for page 1 and appends to it otherwise. Sign-in results
 * come back as EventBus String events applied to the row at selectedPosition, and a successful
 * cancellation reloads from page 1. EventBus registration in initViews is paired with
 * unregistration in onDestroy.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.norvalia.ehome.app.ActivityInfo;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import de.greenrobot.event.EventBus;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.me.adapter.MyActivitiesAdapter;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

public class MyActivitiesActivity extends BaseWorkerActivity {

  private static final String TAG = MyActivitiesActivity.class.getSimpleName();

  // 成功获取服务器数据
  private static final int MSG_LOAD_OK = 22;
  // 加载服务器数据失败
  private static final int MSG_LOAD_FAIL = 11;
	
	// 打开取消报名页面的请求码
  private static final int REQUEST_CANCEL = 33;

  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.toolbar_title)
  TextView titleView;
  @BindView(R.id.swipe_container)
  RefreshLayout mRefreshLayout;
  @BindView(R.id.listview)
  ListView mListView;
  @BindView(R.id.tl_loading)
  TipsLayout mTlLoading;
  @BindView(R.id.tvNoActivities)
  TextView tvNoActivities;

  /**
   * 1-based page for the next request; load-more increments it beforehand and a failed load-more
   * steps it back.
   */
  private int pageNum = 1;
  /**
   * True only after a non-empty page of 10 items; onLoad requests nothing while it is false.
   */
  private boolean hasMore = false;

  private List<ActivityInfo> activities;
  private MyActivitiesAdapter adapter;

  /**
   * Row whose sign button was last tapped, read later by onEventMainThread; -1 until a sign tap
   * happens.
   */
  private int selectedPosition = -1;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_my_activities;
  }

  @Override
  protected void initViews() {
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    titleView.setText("我的报名");

    mRefreshLayout.setColorSchemeResources(R.color.colorAccent);
    activities = new ArrayList<ActivityInfo>();
    adapter = new MyActivitiesAdapter(this, activities);
    mListView.setAdapter(adapter);
    // Signing opens SignActivity without asking for a result; its outcome reaches this screen
    // through onEventMainThread instead.
    adapter.setSignListener(new MyActivitiesAdapter.OnSignListener() {
      @Override
      public void onSign(int position) {
        selectedPosition = position;
        ActivityInfo activeBean = adapter.getActivityAt(position);
        Intent intent = new Intent(MyActivitiesActivity.this, SignActivity.class);
        intent.putExtra("activeBean", activeBean);
        startActivity(intent);
      }
    });
	// Cancelling opens CancelActivity for a result so that RESULT_OK can trigger a reload in
	// onActivityResult.
	adapter.setCancelListener(new MyActivitiesAdapter.OnCancelListener() {
		@Override
      	public void onCancel(int position) {
		  ActivityInfo activeBean = adapter.getActivityAt(position);
		  Intent intent = new Intent(MyActivitiesActivity.this, CancelActivity.class);
		  intent.putExtra("activeBean", activeBean);
		  startActivityForResult(intent, REQUEST_CANCEL);
		}
	});

    mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        pageNum = 1;
        requestPage();
      }
    });

    // A load request while hasMore is false leaves pageNum unchanged and sends nothing.
    mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
      @Override
      public void onLoad() {
        if (hasMore) {
          pageNum++;
          requestPage();
        }
      }
    });

    // Tips start in state 1; any click on the tips layout, whatever its id, reloads from page 1.
    mTlLoading.setTipsState(1);
    mTlLoading.setITipsLayoutListener(new TipsLayout.ITipsLayoutListener() {
      @Override
      public void onTipsLayoutClick(int id) {
        pageNum = 1;
        requestPage();
      }
    });

    // Registered before the first request so sign events are received; onDestroy unregisters.
    EventBus.getDefault().register(this);

    requestPage();
  }

  /**
   * Reads pageNum at call time, so callers set it first; any exception is printed and no UI
   * message is sent.
   */
  private void requestPage() {
    try {
      JSONObject json = new JSONObject();
      json.put("userId", AppDataCache.getInstance().getUserId());
      json.put("pageNum", pageNum);
      json.put("pageSize", 10);
      String jsonData = CommonUtil.buildSignedJson(json);
      Hashtable<String, Object> params = new Hashtable<>();
      params.put("data", jsonData);

      // 上送到后台的URL
      String url = ApiUrls.GET_MY_ACTIVES;

      //向服务器发送请求
      HttpTask.post(url, params, new HttpHandler<String>("", String.class){
        @Override
        public void onResult(String response, ResponseError error) {
          // The dialog is dismissed, if present, whether the call succeeded or failed.
          if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
          }
          if (ApiResponseUtils.isFailedResponse(response, error)) {
            // 获取失败
            // 向UI线程发送消息
            Message msg = new Message();
            msg.what = MSG_LOAD_FAIL;
            // 错误信息
            String message = ApiResponseUtils.getErrorMessage(MyActivitiesActivity.this, response, error);
            msg.obj = message;
            sendUiMessage(msg);
          } else {
            // 获取成功
            // 向UI线程发送消息
            Message msg = new Message();
            msg.what = MSG_LOAD_OK;
            // 获取到的返回内容
            msg.obj = response;
            sendUiMessage(msg);
          }
        }
      }, false, false, true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onUiMessage(Message msg) {
    switch (msg.what) {
      case MSG_LOAD_OK:
        mTlLoading.hideTips();
        List<ActivityInfo> list = ResponseParser.getInstance().parseActivityInfos(msg.obj.toString());
        // Page 1 replaces the list: an empty first page hides the refresh layout and shows
        // tvNoActivities, and a non-empty one does the reverse.
        if (pageNum == 1) {
          activities.clear();
          if (list == null || list.size() == 0) {
            tvNoActivities.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
          } else {
            tvNoActivities.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
          }
        }
        if (list != null && list.size() > 0) {
          // E.g. 10 items make hasMore true and 6 make it false; an empty page turns loading off
          // but leaves hasMore as it was.
          hasMore = list.size() < 10 ? false : true;
          mRefreshLayout.setCanLoad(hasMore);
          activities.addAll(list);
          adapter.notifyDataSetChanged();
        } else {
          mRefreshLayout.setCanLoad(false);
        }
        break;
      case MSG_LOAD_FAIL:
        mTlLoading.setTipsState(2);
        // A failed page n > 1 steps back to n-1, so the next load-more asks for page n again; e.g.
        // page 3 fails, pageNum becomes 2, and the next onLoad requests 3.
        if (pageNum > 1) {
          pageNum--;
        }
        AppLogger.debug(TAG, "获取我的活动列表失败");
        break;
      default:
        break;
    }
    // Both indicators are reset after every UI message, whatever its code.
    mRefreshLayout.setRefreshing(false);
    mRefreshLayout.setLoading(false);
  }

  /**
   * EventBus delivers posted String events here on the main thread; the string becomes the sign
   * state of the row at selectedPosition, so onSign must have set that position first.
   */
  public void onEventMainThread(String isSign) {
    adapter.getActivityAt(selectedPosition).setIsSign(isSign);
    adapter.notifyDataSetChanged();
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Other request codes and results are ignored. The reload restarts from page 1.
    if(requestCode == REQUEST_CANCEL && resultCode == RESULT_OK){
      pageNum = 1;
      requestPage();
    }
  }


  @Override
  protected void onDestroy() {
    // Unregistering stops further String events reaching this destroyed activity.
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }
}
