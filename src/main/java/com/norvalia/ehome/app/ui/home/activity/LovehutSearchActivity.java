/*
 * Searches Baidu map points of interest by keyword within a city given by the caller, and returns
 * the chosen point's coordinates. Each edit restarts a one-second CountDownTimer. Its onFinish
 * starts a city search only when no earlier search is pending, which searchReady tracks.
 * onGetPoiResult clears the flag, rebuilds poiItems from results of type POINT and refreshes the
 * adapter. Tapping a row sets a result intent with latitude and longitude and closes the screen.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.norvalia.ehome.app.PoiSelection;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.home.adapter.HutSearchAdapter;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.ClearEditText;

import java.util.ArrayList;

public class LovehutSearchActivity extends BaseWorkerActivity implements OnGetPoiSearchResultListener {

    private ClearEditText searchEdit;
    private ListView listView ;
    /**
     * Backing list for the adapter; row positions index straight into it, since this list has no
     * header.
     */
    private ArrayList<PoiSelection> poiItems = new ArrayList<PoiSelection>();
    /**
     * False while a city search is outstanding; set back in onGetPoiResult, or right away when the
     * keyword is empty.
     */
    private boolean searchReady = true;
    private PoiSearch poiSearch;
    private String cityName;
    private LinearLayout noResultLayout;
    private HutSearchAdapter adapter;
    private CountDownTimer searchTimer;
    private TextView searchBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_lovehut_search;
    }

    @Override
    protected void initViews() {

        // City name from the "cityname" extra, used for every search.
        cityName = getIntent().getStringExtra("cityname");
        searchEdit = (ClearEditText)findViewById(R.id.etSearch);
        listView = (ListView) findViewById(R.id.list_view);
        noResultLayout = (LinearLayout)findViewById(R.id.noresult_ll);
        searchBtn = (TextView) findViewById(R.id.toolbar_search);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The toolbar view only closes the screen, without setting a result.
              finish();
            }
        });

        adapter = new HutSearchAdapter(this);
        listView.setAdapter(adapter);

        poiSearch = PoiSearch.newInstance();
        // This activity receives the result callbacks, so the PoiSearch is destroyed in onDestroy.
        poiSearch.setOnGetPoiSearchResultListener(this);

        // 输入停止一秒后再搜索
        searchTimer = new CountDownTimer(1000,1000) {
            // Nothing to do per tick; only the end of the one-second wait matters.
            public void onTick(long m){

            }
            public void onFinish(){
                // A timer firing while a search is still pending starts again, so the latest
                // keyword is searched once that search has returned.
                if (!searchReady) {
                    start();
                } else {
                    searchReady = false;
                    String keyword = searchEdit.getText().toString().trim();
                    // A blank keyword starts no search: results are cleared and the no-result view
                    // is shown.
                    if(StringUtils.isEmpty(keyword)){
                        searchReady = true;
                        poiItems.clear();
                        adapter.notifyDataSetChanged();
                        noResultLayout.setVisibility(View.VISIBLE);
                    }else{
                        poiSearch.searchInCity((new PoiCitySearchOption())
                                .city(cityName)
                                .keyword(keyword));
                    }
                }
            }
        };

        searchEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Cancelling and restarting means the search runs one second after the last edit;
                // fast typing only pushes it back.
                if (searchTimer != null) {
                    searchTimer.cancel();
                }
                searchTimer.start();

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The caller receives this intent with the point's latitude and longitude as
                // extras.
                PoiInfo poiInfo = poiItems.get(position).getPoi();
                Intent intent = new Intent(LovehutSearchActivity.this, LovehutActivity.class);
                intent.putExtra("latitude", poiInfo.location.latitude);
                intent.putExtra("longitude", poiInfo.location.longitude);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        searchReady = true;
        // Null or not-found results show a toast and return early, leaving the previous list in
        // place; searchReady is already reset.
        if(poiResult==null ||
                poiResult.error== SearchResult.ERRORNO.RESULT_NOT_FOUND){
            showToast("未找到结果");
            return;
        }
        // Only a successful result replaces the list; other error codes keep the previous items
        // and fall through to the count check.
        if(poiResult.error== SearchResult.ERRORNO.NO_ERROR && poiResult.getAllPoi()!=null){
            poiItems.clear();
            for (PoiInfo poi: poiResult.getAllPoi()) {
                // Only POINT entries are kept, so a result made only of other types ends as no
                // result.
                if (poi.type== PoiInfo.POITYPE.POINT) {
                    PoiSelection psItem = new PoiSelection();
                    psItem.setName(poi.name);
                    psItem.setAddress(poi.address);
                    psItem.setPoi(poi);
                    poiItems.add(psItem);
                }
            }
        }
        // An empty list shows the no-result view; any items hide it.
        if (poiItems.size() == 0){
            showToast("未找到结果");
            noResultLayout.setVisibility(View.VISIBLE);
        } else {
            noResultLayout.setVisibility(View.GONE);
        }
        adapter.setHuts(poiItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    protected void onDestroy() {
        // Cancelled first so a pending onFinish can't start a search on a destroyed PoiSearch.
        if (searchTimer != null) {
            searchTimer.cancel();
        }
        if (poiSearch != null) {
            // Releases the search instance created in initViews.
            poiSearch.destroy();
        }
        super.onDestroy();
    }


}
