/*
 * Second step of an area picker. It lists the cities passed in by the caller and either returns
 * the chosen city or, when type is "1" and the city has districts, opens ChooseDistrictActivity
 * and relays its result. initViews reads the extras, then showAreaList turns each AreaInfo into an
 * AreaBean with a pinyin sort letter, fills the side bar index, sorts the beans and binds them.
 * Side bar touches scroll to the first row with the touched letter, and a row click looks up that
 * city's districts in AreaDatabase.
 */
package com.norvalia.ehome.app.ui.other.choosearea.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.AreaBean;
import com.norvalia.ehome.app.AreaInfo;
import com.norvalia.ehome.app.AreaDatabase;
import com.norvalia.ehome.app.CityListAdapter;
import com.norvalia.ehome.app.RequestCodes;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.PinyinUtils;
import com.norvalia.ehome.app.view.SideBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 城市列表页面
 *
 */
public class ChooseCityActivity extends BaseWorkerActivity implements android.view.View.OnClickListener {

	public static final String TAG = ChooseCityActivity.class.getSimpleName();

	private ListView listView;
	private ImageView backButton;
	private TextView titleView;

	private CityListAdapter adapter;

	private SideBar sideBar;
	private TextView dialogView;

	private List<AreaInfo> cities;
	private List<AreaBean> areaItems;

	/**
	 * Districts of the most recently clicked city, replaced on every click.
	 */
	private List<AreaInfo> selectedCities;
	/**
	 * "1" allows the district step; any other value makes the city the final choice.
	 */
	private String type;
    private String provinceId;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_choose_area_listview;
	}

	@Override
	protected void initViews() {
		listView = (ListView) findViewById(R.id.area_listview);
		backButton = (ImageView) findViewById(R.id.iv_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		dialogView = (TextView) findViewById(R.id.dialog);
		sideBar = (SideBar) findViewById(R.id.sidrbar);

		backButton.setOnClickListener(this);
		sideBar.setTextView(dialogView);
		titleView.setText("选择城市");

		// getExtras() is dereferenced directly, so this screen must be started with extras;
		// ChooseProviceActivity supplies type, listCity, provinceID and provinceName.
		type = getIntent().getExtras().getString("type");
		cities = (List<AreaInfo>) getIntent().getSerializableExtra("listCity");
		provinceId = getIntent().getExtras().getString("provinceID");

		showAreaList();
		setupListeners();
	}

	private void showAreaList() {
		areaItems = buildAreaItems(cities);
		Collections.sort(areaItems, new CityComparator());
		adapter = new CityListAdapter(ChooseCityActivity.this, areaItems);
		listView.setAdapter(adapter);
	}

	private List<AreaBean> buildAreaItems(List<AreaInfo> areaInfos) {
		List<AreaBean> items = new ArrayList<>();
		List<String> sortedLetters = new ArrayList<>();
		for (int i = 0; i < areaInfos.size(); i ++) {
			AreaBean item = new AreaBean();
			item.setAreaName(areaInfos.get(i).getAreaName());
			item.setAreaDeep(areaInfos.get(i).getAreaDeep());
			item.setAreaId(areaInfos.get(i).getAreaId());
			item.setAreaParentId(areaInfos.get(i).getAreaParentId());
			item.setAreaRegion(areaInfos.get(i).getAreaRegion());
			item.setAreaSort(areaInfos.get(i).getAreaSort());

			// The sort letter is the first pinyin letter, upper-cased; for example, a name whose
			// pinyin starts with "guang" gives "G". An empty pinyin string makes substring throw.
			String pinyin = PinyinUtils.toPinyin(areaInfos.get(i).getAreaName()).substring(0, 1).toUpperCase();
			// Only A to Z letters set a sort letter and enter the side bar index.
			if (pinyin.matches("[A-Z]")) {
				item.setSortLetters(pinyin.toUpperCase());
				if (!sortedLetters.contains(pinyin)) {
					sortedLetters.add(pinyin);
				}
			}
			items.add(item);
		}
		// Index letters are kept once each and shown in alphabetical order.
		Collections.sort(sortedLetters);
		sideBar.setIndexText(sortedLetters);
		return items;
	}

	/**
	 * Puts "@" rows first and "#" rows last, and orders the rest by sort letter. Collections.sort
	 * is stable, so rows sharing a letter keep their input order.
	 */
	class CityComparator implements Comparator{
		@Override
		public int compare(Object lhs, Object rhs) {
			return compareItems((AreaBean)lhs, (AreaBean)rhs);
		}

		public int compareItems(AreaBean a1, AreaBean a2) {
			if (a1.getSortLetters().equals("@") || a2.getSortLetters().equals("#")) {
				return -1;
			} else if (a1.getSortLetters().equals("#") || a2.getSortLetters().equals("@")) {
				return 1;
			} else {
				return a1.getSortLetters().compareTo(a2.getSortLetters());
			}
		}
	}

	private void setupListeners() {
		sideBar.setOnTouchingLetterChangedListener(new SideBar.LetterChangeListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// -1 means no row has that letter, so the list stays where it is.
				if (position != -1) {
					listView.setSelection(position);
				}
			}
		});

		listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {

				// i indexes areaItems directly; this matches because the adapter was built from
				// that same sorted list.
				AreaBean selectCity = areaItems.get(i);
				selectedCities = AreaDatabase.getInstance().getDistrictsByCity(selectCity.getAreaId());
				if (selectedCities.size() > 0 && type.equals("1")) {

					Intent intent = new Intent(ChooseCityActivity.this, ChooseDistrictActivity.class);

					intent.putExtra("listdistrict", (Serializable) selectedCities);
					intent.putExtra("cityId", selectCity.getAreaId());
					intent.putExtra("provinceID", provinceId);
					intent.putExtra("type", type);
					intent.putExtra("cityName", selectCity.getAreaName());
					intent.putExtra("provinceName", getIntent().getExtras().getString("provinceName"));

					// The district screen's result returns to onActivityResult under this request
					// code.
					startActivityForResult(intent, RequestCodes.REQUEST_CODE_FOR_CHOOSE_CITY);

				} else {
					Intent intent = new Intent();
					intent.putExtra("provinceName", getIntent().getExtras().getString("provinceName"));
					intent.putExtra("cityName", selectCity.getAreaName());
					intent.putExtra("cityId", selectCity.getAreaId());
					intent.putExtra("provinceID", provinceId);
					intent.putExtra("type", type);
					// Empty district fields keep the same keys as the district path, so the caller
					// reads one result shape either way.
					intent.putExtra("districtId", "");
					intent.putExtra("districtName", "");
					setResult(Activity.RESULT_OK, intent);
					finishWithFade();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is relayed; any other result leaves this list open.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case RequestCodes.REQUEST_CODE_FOR_CHOOSE_CITY:
				// Passes the district screen's intent upward unchanged, then closes this screen.
				setResult(Activity.RESULT_OK, data);
				onBackPressed();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finishWithFade();
			break;
		}
	}
}
