/*
 * First step of the area picker. It loads all provinces from AreaDatabase, lists them sorted by
 * first pinyin letter with a side bar index, and on a click opens ChooseCityActivity with that
 * province's cities. The caller's type extra is passed down the chain unchanged. When the nested
 * city and district screens finish with RESULT_OK, onActivityResult hands their result intent to
 * this screen's caller and closes, so the final selection arrives in one intent.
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
 * 选择省页面
 *
 */
public class ChooseProviceActivity extends BaseWorkerActivity implements android.view.View.OnClickListener {

	public static final String TAG = ChooseProviceActivity.class.getSimpleName();

	private ListView listView;

	private ImageView backButton;
	private TextView titleView;

	private CityListAdapter adapter;

	private SideBar sideBar;
	private TextView dialogView;

	private List<AreaInfo> provinces;
	private List<AreaBean> areaItems;
	
	/**
	 * Cities of the last clicked province, passed to the city screen as a Serializable list.
	 */
	private List<AreaInfo> cities;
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
		titleView.setText("选择省份");
		
		// Provinces come from AreaDatabase, while the deeper screens receive their lists through
		// intent extras.
		provinces = AreaDatabase.getInstance().getProvinces();
		type = getIntent().getExtras().getString("type");

		showAreaList();
		setupListeners();
	}
	
	private void showAreaList() {
		areaItems = buildAreaItems(provinces);
		Collections.sort(areaItems, new ProvinceComparator());
		adapter = new CityListAdapter(ChooseProviceActivity.this, areaItems);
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

			// Sort letter from the first pinyin character, upper-cased; an empty pinyin string
			// would make substring throw.
			String pinyin = PinyinUtils.toPinyin(areaInfos.get(i).getAreaName()).substring(0, 1).toUpperCase();
			if (pinyin.matches("[A-Z]")) {
				item.setSortLetters(pinyin.toUpperCase());
				// The contains check keeps each letter once, so ten provinces starting with "H"
				// add a single "H".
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
	 * "@" rows sort first and "#" rows last; ties keep their input order because Collections.sort
	 * is stable.
	 */
	class ProvinceComparator implements Comparator{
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
				// -1 signals that no row has the letter; the list is not scrolled.
				if (position != -1) {
					listView.setSelection(position);
				}
			}
		});

		listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {

				// i indexes the sorted areaItems the adapter was built from.
				AreaBean selectProvince = areaItems.get(i);

				cities = AreaDatabase.getInstance().getCitiesByProvince(selectProvince.getAreaId());

				// A province without cities does nothing on click, and the screen stays open.
				if (cities.size() > 0) {
					Intent intent = new Intent(ChooseProviceActivity.this, ChooseCityActivity.class);

					intent.putExtra("listCity", (Serializable) cities);
					intent.putExtra("provinceName", selectProvince.getAreaName());
					intent.putExtra("provinceID", selectProvince.getAreaId());
					intent.putExtra("type", type);

					// Same request code the city screen uses for its district step; the final
					// result comes back here.
					startActivityForResult(intent, RequestCodes.REQUEST_CODE_FOR_CHOOSE_CITY);
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case RequestCodes.REQUEST_CODE_FOR_CHOOSE_CITY:
				// Relays the nested screens' intent unchanged to this screen's caller, then
				// closes.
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
			// Closes via finishWithFade without calling setResult here.
			finishWithFade();
			break;
		}
	}
}
