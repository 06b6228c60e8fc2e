/*
 * Lists the districts of one city, received in the "listdistrict" extra, sorted by the first
 * pinyin letter of each name with a matching side index. Tapping a district ends the selection:
 * the screen returns the province and city extras it was given plus the chosen district's id and
 * name, then closes. It starts no further screen, so it is the last step of the chain, and the
 * city screen relays its result upward.
 */
package com.norvalia.ehome.app.ui.other.choosearea.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.AreaBean;
import com.norvalia.ehome.app.AreaInfo2;
import com.norvalia.ehome.app.CityListAdapter;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.utils.PinyinUtils;
import com.norvalia.ehome.app.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NewChooseDistrictActivity extends BaseWorkerActivity implements
		View.OnClickListener {
	private ListView listView;
	private SideBar sideBar;
	private TextView dialog;
	private CityListAdapter adapter;
	private ImageView backButton;
	private TextView titleView;
	/**
	 * Districts from the "listdistrict" extra, the source for the rows.
	 */
	private List<AreaInfo2> districts;
	/**
	 * Sorted rows shared with the adapter; click positions index into this list.
	 */
	private List<AreaBean> items;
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
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar = (SideBar) findViewById(R.id.sidrbar);

		backButton.setOnClickListener(this);
		sideBar.setTextView(dialog);
		titleView.setText("选择地区");

		// getExtras() is dereferenced directly, so the starting intent must carry extras.
		districts = (List<AreaInfo2>) getIntent().getSerializableExtra("listdistrict");
		provinceId = getIntent().getExtras().getString("provinceID");
		// type is only carried through to the result; nothing in this screen branches on it.
		type = getIntent().getExtras().getString("type");

		showAreaList();
		setListeners();

	}

	private void showAreaList() {

		// Builds the rows and the side index letters in one pass; the rows are then sorted in
		// place.
		items = buildItems(districts);
		Collections.sort(items, new DistrictPinyinComparator());
		adapter = new CityListAdapter(this, items);
		listView.setAdapter(adapter);
	}

	private List<AreaBean> buildItems(List<AreaInfo2> list) {
		List<AreaBean> itemList = new ArrayList<AreaBean>();
		List<String> sectionList = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			AreaBean item = new AreaBean();

			item.setAreaName(list.get(i).getAreaName());
			item.setAreaDeep(list.get(i).getAreaDeep());
			item.setAreaId(list.get(i).getAreaId());
			item.setAreaParentId(list.get(i).getAreaParentId());
			item.setAreaRegion("");
			item.setAreaSort(list.get(i).getAreaSort());

			// Keeps only the first pinyin character, upper-cased, so a name whose pinyin starts
			// with "chao" gives "C".
			String pinyin = PinyinUtils.toPinyin(list.get(i).getAreaName())
					.substring(0, 1).toUpperCase();

			// Rows whose first character is not a Latin letter get no sort letter and stay out of
			// the index.
			if (pinyin.matches("[A-Z]")) {
				item.setSortLetters(pinyin.toUpperCase());
				if (!sectionList.contains(pinyin)) {
					sectionList.add(pinyin);
				}
			}
			itemList.add(item);
		}
		// Index letters are sorted separately from the rows, each appearing once.
		Collections.sort(sectionList);
		sideBar.setIndexText(sectionList);

		return itemList;
	}

	private void setListeners() {

		sideBar.setOnTouchingLetterChangedListener(new SideBar.LetterChangeListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// Jumps to the first row for the touched letter; -1 from the adapter means no row,
				// so the list does not move.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					listView.setSelection(position);
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				AreaBean item = items.get(position);

				Intent intent = new Intent();
				// Province and city values are echoed from this screen's own extras, so they are
				// exactly what the city screen passed in.
				intent.putExtra("provinceName",getIntent().getExtras().getString("provinceName"));
				intent.putExtra("cityName", getIntent().getExtras().getString("cityName"));
				intent.putExtra("cityId", getIntent().getExtras().getString("cityId"));
				intent.putExtra("provinceID", provinceId);
				intent.putExtra("type", type);
				intent.putExtra("districtId", item.getAreaId());
				intent.putExtra("districtName", item.getAreaName());
				setResult(RESULT_OK, intent);
				// The result is set before closing. It reaches the city screen under request code
				// REQUEST_CODE_FOR_CHOOSE_CITY.
				onBackPressed();
			}

		});

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			this.finishWithFade();
			break;
		default:
			break;
		}

	}

	// "@" sorts before everything, "#" after everything
	class DistrictPinyinComparator implements Comparator<AreaBean> {

		@Override
		public int compare(AreaBean a1, AreaBean a2) {
			return compareItems(a1, a2);
		}

		/**
		 * A negative value puts previousItem first; plain letters fall through to
		 * String.compareTo, so "A" against "D" gives a negative value.
		 */
		public int compareItems(AreaBean previousItem, AreaBean laterItem) {
			if (previousItem.getSortLetters().equals("@")
					|| laterItem.getSortLetters().equals("#"))
				return -1;
			if (previousItem.getSortLetters().equals("#")
					|| laterItem.getSortLetters().equals("@"))
				return 1;
			return previousItem.getSortLetters().compareTo(
					laterItem.getSortLetters());
		}
	}
}
