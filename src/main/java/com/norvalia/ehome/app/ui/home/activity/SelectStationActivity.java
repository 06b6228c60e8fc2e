/*
 * Shows a letter-indexed list of stations, lets the user pick one, and returns that choice to the
 * caller. initViews reads the station type and start-station id from the intent, then loadStations
 * posts a signed request. The network callback hands the outcome to onUiMessage as a message.
 * onUiMessage parses the stations, gives each one a pinyin sort letter, sorts them and shows them.
 * The side bar jumps to a letter's section, and tapping a row sets RESULT_OK with that station and
 * finishes. The search button reruns the same request with the typed name as a filter, which
 * replaces the list.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.Station;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.home.adapter.StationAdapter;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.AppLogger;
import com.norvalia.ehome.app.utils.PinyinUtils;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.ClearEditText;
import com.norvalia.ehome.app.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

public class SelectStationActivity extends BaseWorkerActivity {

    private static final String TAG = SelectStationActivity.class.getSimpleName();

    /**
     * Message codes that tell onUiMessage whether the request failed or returned data.
     */
    private static final int MSG_LOAD_FAILED = 11;
    private static final int MSG_LOAD_SUCCEEDED = 22;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_search)
    TextView toolbar_search;
    @BindView(R.id.etSearch)
    ClearEditText etSearch;
    @BindView(R.id.lv_station)
    ListView lv_station;
    @BindView(R.id.sidrbar)
    SideBar sideBar;
    @BindView(R.id.dialog)
    TextView dialog;

    String stationName;
    String stationType;
    String startStationId; // 起点站标识

    StationAdapter adapter;

    /**
     * parsedStations holds the server's parsed result; sortedStations holds the converted, sorted
     * copies that back the adapter, so row positions index directly into it.
     */
    List<Station> parsedStations;
    List<Station> sortedStations;

    LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_station;
    }

    @Override
    protected void initViews() {
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);

        etSearch.setHint("搜索站点关键词");
        stationType = getIntent().getStringExtra("station_type");
        startStationId = getIntent().getStringExtra("start_station_id");
        sideBar.setTextView(dialog);

        setListListeners();

        // One dialog is created lazily and reused; doSearch follows the same pattern, so whichever
        // runs first creates it.
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
        // The first load passes stationName; the filter typed into the search box is used only by
        // doSearch.
        loadStations(stationName);
    }

    // 加载站点信息
    private void loadStations(String name){
        try {
            JSONObject jsonObject = new JSONObject();

            // Page 1 with a page size of 10000 asks for the whole set in a single page, so there
            // is no paging logic anywhere else.
            jsonObject.put("pageNum", "1");
            jsonObject.put("pageSize", "10000");
            jsonObject.put("station_type", stationType);
            // start_station_id is sent only when station_type is "2"; for any other type it is
            // left out of the request.
            if("2".equals(stationType)){
                jsonObject.put("start_station_id", startStationId);
            }
            // An empty name sends no station_name key, which requests the unfiltered list.
            if(!StringUtils.isEmpty(name)) {
                jsonObject.put("station_name", name);
            }

            // The JSON is signed into a string and sent as the single "data" form parameter.
            String jsonString = CommonUtil.buildSignedJson(jsonObject);

            Hashtable<String, Object> params =  new Hashtable<>();
            params.put("data", jsonString);

            HttpTask.post(ApiUrls.GET_STATION, params, new HttpHandler<String>("", String.class) {
                @Override
                public void onResult(String result, ResponseError error) {
                    // The dialog is dismissed on both success and failure, because only this
                    // callback ends the load.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // The callback touches no views; it packs the error text or the raw result
                    // into a message, and onUiMessage does the view work.
                    if (ApiResponseUtils.isFailedResponse(result, error)) {
                        Message msg = new Message();
                        msg.what = MSG_LOAD_FAILED;
                        msg.obj = ApiResponseUtils.getErrorMessage(SelectStationActivity.this, result, error);
                        sendUiMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = MSG_LOAD_SUCCEEDED;
                        msg.obj = result;
                        sendUiMessage(msg);
                    }
                }

            }, false, false, true);
        } catch (Exception e) {
            // Exceptions while building or posting the request are printed and swallowed, so no
            // message reaches onUiMessage.
            e.printStackTrace();
        }
    }

    /**
     * Builds new Station copies holding id, type and name. sortLetters is the first pinyin letter
     * when it is A–Z; other names get "#". The distinct letters found go to the sidebar in
     * alphabetical order.
     */
    private List<Station> convertStations(List<Station> parsedStations) {
        List<Station> list = new ArrayList<Station>();
        List<String> indexStr = new ArrayList<String>();
        for (int i = 0; i < parsedStations.size(); i++) {
            Station sortModel = new Station();
            sortModel.setId(parsedStations.get(i).getId());
            sortModel.setStationType(parsedStations.get(i).getStationType());
            sortModel.setStationName(parsedStations.get(i).getStationName());

            //汉字转换成拼音
            String pinyin = PinyinUtils.toPinyin(parsedStations.get(i).getStationName());
            // Only the first pinyin character decides the letter. For example, "beijing" gives
            // "B", while a name whose pinyin starts with a digit gives "1", fails the A–Z test,
            // and becomes "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
                // Duplicates are skipped so each letter appears once in the side bar; "#" is never
                // added to the index.
                if (!indexStr.contains(sortString)) {
                    indexStr.add(sortString);
                }
            } else {
                sortModel.setSortLetters("#");
            }
            list.add(sortModel);
        }
        Collections.sort(indexStr);
        sideBar.setIndexText(indexStr);

        return list;
    }

    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what) {
            // A failure is only logged; any list already shown stays as it was.
            case MSG_LOAD_FAILED:
                AppLogger.debug(TAG, "获取站点失败");
                break;
            case MSG_LOAD_SUCCEEDED:
                // msg.obj is the raw response string placed there by loadStations' callback.
                parsedStations = ResponseParser.getInstance().parseStations(msg.obj.toString());
                // A null or empty result keeps the current adapter and only shows a toast, so a
                // search with no matches leaves the previous list on screen.
                if (null != parsedStations && parsedStations.size() > 0) {
                    sortedStations = convertStations(parsedStations);
                    // The list is sorted after conversion because the comparator reads
                    // sortLetters, which convertStations sets.
                    Collections.sort(sortedStations, new StationComparator());
                    adapter = new StationAdapter(this, sortedStations);
                    lv_station.setAdapter(adapter);
                } else {
                    showToast("无搜索结果");
                }
                break;
        }
    }

    private void setListListeners() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.LetterChangeListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter maps the letter to the first row in that section; -1 means no
                // station has that letter, and the list does not scroll.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    lv_station.setSelection(position);
                }

            }
        });
        lv_station.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes sortedStations, the same list passed to the adapter, so the
                // tapped row and the returned station match.
                Station stationModel = sortedStations.get(position);
                // This intent is never started; it only carries the "stationModel" extra back to
                // the caller through setResult.
                Intent intent = new Intent(SelectStationActivity.this, OrderTicketActivity.class);
                intent.putExtra("stationModel", stationModel);

                setResult(RESULT_OK, intent);
                finishWithFade();
            }
        });
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     * */
    @OnClick(R.id.toolbar_search)
    void doSearch() {
        hideSoftInput(this);
        // The text is trimmed, so a box holding only spaces counts as empty and reloads the full
        // list.
        String name = etSearch.getText().toString().trim();

        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(this);
        }
        // The message is set before show; initViews shows the dialog without setting one.
        loadingDialog.setMessage("正在搜索...");
        loadingDialog.show();
        loadStations(name);
    }

    /**
     * Orders stations by sortLetters alone. Equal letters compare as 0, "@" sorts first, "#" sorts
     * last, and everything else sorts alphabetically. Collections.sort is stable, so stations that
     * share a letter keep their converted order. convertStations only produces A–Z or "#", so the
     * "@" checks never match its output. Example: "#" against "B" takes the third branch and
     * returns 1, which places "#" after "B".
     */
    class StationComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareStations((Station) o1, (Station) o2);
        }

        public int compareStations(Station station1, Station station2) {
            // Equality is checked first so that two "#" stations return 0 instead of -1 from the
            // next branch.
            if (station1.getSortLetters().equals(station2.getSortLetters())) {
                return 0;
            } else if (station1.getSortLetters().equals("@")
                    || station2.getSortLetters().equals("#")) {
                return -1;
            } else if (station1.getSortLetters().equals("#")
                    || station2.getSortLetters().equals("@")) {
                return 1;
            } else {
                return station1.getSortLetters().compareTo(station2.getSortLetters());
            }

        }
    }

}
