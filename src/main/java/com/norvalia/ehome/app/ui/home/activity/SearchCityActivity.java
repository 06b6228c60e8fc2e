/*
 * Lets the user pick a city and returns it to the caller as the "city" extra with RESULT_OK.
 * initViews builds a list header holding the current city and a hot-city grid, then queues two
 * worker jobs. The hot cities come from a network request whose raw reply is parsed on the UI
 * thread. The full list is read from the local area database, turned into pinyin-lettered entries,
 * sorted and shown with an alphabet side bar. On Android M and above that full-list load waits for
 * the storage permission and is restarted from onRequestPermissionsResult. Tapping the header
 * city, a grid cell or a list row ends the activity.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AreaBean;
import com.norvalia.ehome.app.AreaDatabase;
import com.norvalia.ehome.app.AreaInfo2;
import com.norvalia.ehome.app.CityBean;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.PinyinComparator;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.home.adapter.CityAdapter;
import com.norvalia.ehome.app.ui.home.adapter.HotCityAdapter;
import com.norvalia.ehome.app.ui.main.MainHomePageFragment;
import com.norvalia.ehome.app.ui.other.choosearea.activity.ChooseCityActivity;
import com.norvalia.ehome.app.utils.PinyinUtils;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class SearchCityActivity extends BaseWorkerActivity {
    public static final String TAG = ChooseCityActivity.class.getSimpleName();

    /**
     * The LOAD codes are handled on the worker thread in onWorkerMessage; the HIDE, LOADED and
     * SHOW codes are handled on the UI thread in onUiMessage.
     */
    protected static final int MSG_LOAD_HOT_CITIES = 0x101;
    protected static final int MSG_HIDE_HOT_HINT = 0x102;
    protected static final int MSG_HOT_CITIES_LOADED = 0x103;

    protected static final int MSG_LOAD_CITY_LIST = 0x104;
    protected static final int MSG_SHOW_CITY_LIST = 0x105;

    /**
     * Request code matched in onRequestPermissionsResult to resume the city-list load.
     */
    protected static final int REQUEST_STORAGE_PERMISSION = 0x106;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_city_listview;
    }

    private TextView dialogText;
    private SideBar sideBar;
    private ListView cityListView;
    private TextView hotCityTitle;
  @BindView(R.id.toolbar_title)
    TextView titleView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private String cityType;

    private HotCityAdapter hotCityAdapter;

    @Override
    protected void initViews() {

        // Centred wrap-content params, together with hiding the built-in title, put titleView in
        // the middle of the toolbar.
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView.setLayoutParams(layoutParams);
        titleView.setText("城市定位");
        cityListView = (ListView) findViewById(R.id.area_listview);
        dialogText = (TextView) findViewById(R.id.dialog);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        hotCityTitle = (TextView) findViewById(R.id.hotCity_tv);
        sideBar.setTextView(dialogText);
        cityType = "1";
        // getExtras() is used without a null check, so the starting intent must carry extras; a
        // missing or empty "city" value falls back to the default below.
        selectedCity = getIntent().getExtras().getString("city");

        View headView = LayoutInflater.from(this).inflate(R.layout.layout_head_seachcity, null);
        GridView gridview = (GridView) headView.findViewById(R.id.gridview);
        TextView tv = (TextView) headView.findViewById(R.id.locate_city);
        // An empty incoming city is replaced by a fixed default name, so the header never shows a
        // blank entry and always has a value to return.
        if (StringUtils.isEmpty(selectedCity)) {
            selectedCity = "广州市";

        }
        tv.setText(selectedCity);
        // Tapping the current city returns it unchanged to the caller.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SearchCityActivity.this, MainHomePageFragment.class);
                intent.putExtra("city", selectedCity);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        hotCityAdapter = new HotCityAdapter(this);
        gridview.setAdapter(hotCityAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(SearchCityActivity.this,  MainHomePageFragment.class);
                // position indexes hotCities directly. This holds because the grid adapter is
                // given that exact list in MSG_HOT_CITIES_LOADED, in the same order.
                intent.putExtra("city", hotCities.get(position).getCityName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Below Android M the permission is granted at install, so the list loads at once. On M
        // and above it loads here only if the permission is already held; otherwise it loads after
        // the user answers the prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_STORAGE_PERMISSION);
            } else {
                sendEmptyWorkerMessage(MSG_LOAD_CITY_LIST);
            }
        } else {
            sendEmptyWorkerMessage(MSG_LOAD_CITY_LIST);
        }
        // Hot cities are requested whatever the permission outcome, since they come from the
        // network rather than storage.
        sendEmptyWorkerMessage(MSG_LOAD_HOT_CITIES);
        // This single header is row 0 of the list, which the row click handler and the side bar's
        // setSelection both allow for.
        cityListView.addHeaderView(headView);
    }

    @Override
    protected void onWorkerMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_HOT_CITIES:

                requestHotCities();

                break;
            case MSG_LOAD_CITY_LIST:
                // Cities are the level "2" areas. On a null or empty result nothing is posted to
                // the UI, so the list is never given an adapter.
                allCities = AreaDatabase.getInstance().getAreasByLevel("2");
                if (allCities == null || allCities.size() == 0) {
                    return;
                }
                sendEmptyUiMessage(MSG_SHOW_CITY_LIST);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_HIDE_HOT_HINT:
                hotCityTitle.setVisibility(View.GONE);
                break;
            case MSG_HOT_CITIES_LOADED:
                // Parsing happens on the UI thread, and the result replaces hotCities outright.
                // More than nine entries are cut to the first nine, e.g. 12 parsed gives 9 shown,
                // matching the rows asked for in requestHotCities. The grid's click handler
                // indexes this same list.
                hotCities = ResponseParser.getInstance().parseCityList(msg.obj.toString());
                if (hotCities.size() > 9) {
                    hotCities = hotCities.subList(0, 9);
                }
                hotCityAdapter.setCities(hotCities);
                hotCityAdapter.notifyDataSetChanged();
                break;
            case MSG_SHOW_CITY_LIST:
                // showCityList must run first because the listeners bound next read cityAdapter
                // and cityList, which it creates.
                showCityList();
                bindListeners();
                break;

            default:
                break;
        }

    }

    private List<CityBean> hotCities;

    private String selectedCity;

    /**
     * Requests page 1 with 9 rows. A successful raw response goes to the UI handler as
     * MSG_HOT_CITIES_LOADED for parsing there.
     */
    private void requestHotCities() {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("rows", 9);
        params.put("page", 1);
        HttpTask.post(ApiUrls.GET_HOT_CITY_LIST, params, new HttpHandler<String>("", String.class) {
            @Override
            public void onResult(String result, ResponseError error) {
                if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
                    sendEmptyUiMessage(MSG_HIDE_HOT_HINT);
                    return;
                }
                Message tipsMessage = new Message();
                tipsMessage.obj = result;
                tipsMessage.what = MSG_HOT_CITIES_LOADED;
                sendUiMessage(tipsMessage);

            }
        }, false, false, true);

    }

    private void showCityList() {

        // convertCities also fills the side bar's letter index as a side effect.
        cityList = convertCities(allCities);

        // 根据a-z进行排序
        Collections.sort(cityList, new PinyinComparator());
        // The adapter is built from the sorted cityList, so the row index used in the click
        // handler refers to sorted order, not database order.
        cityAdapter = new CityAdapter(SearchCityActivity.this, cityList);
        cityListView.setAdapter(cityAdapter);

    }

    private List<AreaInfo2> allCities;
    private List<AreaBean> cityList;
    private CityAdapter cityAdapter;

    /**
     * Copies each database area into an AreaBean with an empty region. It tags the bean with the
     * upper-cased first pinyin letter of its name when that letter is A to Z; other names get no
     * sort letter. The distinct letters, sorted, become the side bar's index, e.g. names whose
     * pinyin starts with g, b, g give the index [B, G].
     */
    private List<AreaBean> convertCities(List<AreaInfo2> allCities) {
        List<AreaBean> cities = new ArrayList<>();
        ArrayList<String> keyList = new ArrayList<String>();
        for (int i = 0; i < allCities.size(); i++) {

            AreaBean areaBean = new AreaBean();
            areaBean.setAreaName(allCities.get(i).getAreaName());
            areaBean.setAreaDeep(allCities.get(i).getAreaDeep());
            areaBean.setAreaId(allCities.get(i).getAreaId());
            areaBean.setAreaParentId(allCities.get(i).getAreaParentId());
            areaBean.setAreaRegion("");
            areaBean.setAreaSort(allCities.get(i).getAreaSort());
            // 获取首字符
            String pinyin = PinyinUtils.toPinyin(allCities.get(i).getAreaName());
            // PinyinUtils.toPinyin must return a non-empty string. On an empty one, substring(0,
            // 1) throws StringIndexOutOfBoundsException.
            String key = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (key.matches("[A-Z]")) {
                areaBean.setSortLetters(key.toUpperCase());

                // Each letter is kept once, so the side bar shows no duplicates.
                if (!keyList.contains(key)) {
                    keyList.add(key);
                }
            }

            cities.add(areaBean);
        }

        Collections.sort(keyList);
        sideBar.setIndexText(keyList);
        return cities;
    }

    private void bindListeners() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.LetterChangeListener() {

            @Override
            public void onTouchingLetterChanged(String s) {

                // 该字母首次出现的位置
                int position = cityAdapter.getPositionForSection(s.charAt(0));
                // A result of -1 means no row starts with that letter, and the list stays where it
                // is. Otherwise the header count is added because adapter positions exclude the
                // header while ListView positions include it. For example, a section at adapter
                // row 5 with one header selects list row 6.
                if (position != -1) {
                    cityListView.setSelection(position + cityListView.getHeaderViewsCount());
                }

            }
        });

        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view
                if (position != 0) {
                    // Subtracting one maps the list position back to cityList, the list the
                    // adapter was built from.
                    String c = cityList.get(position - 1).getAreaName();
                    Intent intent = new Intent(SearchCityActivity.this, MainHomePageFragment.class);
                    intent.putExtra("city", c);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only REQUEST_STORAGE_PERMISSION is acted on. A denial just shows a toast and leaves the
        // city list unloaded. An empty result array, as from a cancelled prompt, is not treated as
        // a denial, so it loads the list.
        if (grantResults != null) {
            switch (requestCode) {
                case REQUEST_STORAGE_PERMISSION:
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        showToast("应用没有读写SD卡权限,可能会出错");
                    } else {
                        sendEmptyWorkerMessage(MSG_LOAD_CITY_LIST);
                    }
                    break;
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }


}
