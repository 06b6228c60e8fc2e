/*
 * Last step of the area picker. It lists the districts passed in as "listdistrict", lets the side
 * bar jump to letters, and returns the chosen district to the caller. showAreaList builds
 * AreaBeans with first pinyin letters, fills the side bar index, sorts by letter and binds the
 * adapter. A row click builds one result intent that combines the province and city extras
 * received from ChooseCityActivity with the chosen district's id and name.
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
import com.norvalia.ehome.app.CityListAdapter;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.PinyinUtils;
import com.norvalia.ehome.app.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 地区列表页面
 *
 */
public class ChooseDistrictActivity extends BaseWorkerActivity implements android.view.View.OnClickListener {

	private ListView listView;

	private ImageView backButton;
	private TextView titleView;

	private CityListAdapter adapter;

	private SideBar sideBar;
	private TextView dialogView;

	/**
	 * District list from the caller's intent; its order is not used for display, only the sorted
	 * areaItems.
	 */
	private List<AreaInfo> districts;
	private List<AreaBean> areaItems;
	private String provinceId;
	private String type;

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
		titleView.setText("选择地区");

		// Unchecked cast of a Serializable extra; getExtras() below is dereferenced directly, so
		// the screen must be started with extras.
		districts = (List<AreaInfo>) getIntent().getSerializableExtra("listdistrict");
		provinceId = getIntent().getExtras().getString("provinceID");
		type = getIntent().getExtras().getString("type");

		showAreaList();
		setupListeners();
	}

	private void showAreaList() {
		areaItems = buildAreaItems(districts);
		Collections.sort(areaItems, new DistrictComparator());
		adapter = new CityListAdapter(ChooseDistrictActivity.this, areaItems);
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

			// The first pinyin letter, upper-cased, becomes the sort letter; names whose pinyin
			// does not start with A to Z get none and stay out of the index.
			String pinyin = PinyinUtils.toPinyin(areaInfos.get(i).getAreaName()).substring(0, 1).toUpperCase();
			if (pinyin.matches("[A-Z]")) {
				item.setSortLetters(pinyin.toUpperCase());
				if (!sortedLetters.contains(pinyin)) {
					sortedLetters.add(pinyin);
				}
			}
			items.add(item);
		}
		Collections.sort(sortedLetters);
		sideBar.setIndexText(sortedLetters);
		return items;
	}

	/**
	 * Same ordering as the city list: "@" first, "#" last, otherwise by sort letter.
	 */
	class DistrictComparator implements Comparator{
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
				// No row starts with this letter, so the selection is left unchanged.
				if (position != -1) {
					listView.setSelection(position);
				}
			}
		});

		listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				AreaBean selectDistrict = areaItems.get(i);

				Intent intent = new Intent();
					// Province and city fields are copied from this screen's own intent, so the
					// caller gets the full path in one result.
					intent.putExtra("provinceName", getIntent().getExtras().getString("provinceName"));
					intent.putExtra("cityName", getIntent().getExtras().getString("cityName"));
					intent.putExtra("cityId", getIntent().getExtras().getString("cityId"));
					intent.putExtra("provinceID", provinceId);
					intent.putExtra("type", type);
					// The district id and name come from the sorted row at position i.
					intent.putExtra("districtId", selectDistrict.getAreaId());
					intent.putExtra("districtName", selectDistrict.getAreaName());
				setResult(Activity.RESULT_OK, intent);
				// The result is set before closing so that ChooseCityActivity receives it under
				// request code REQUEST_CODE_FOR_CHOOSE_CITY.
				onBackPressed();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Closes via finishWithFade without calling setResult here, so no district is returned
			// from this path.
			finishWithFade();
			break;
		}
	}
}
