/*
 * Shows the cities handed in by the province screen as a list sorted by the first pinyin letter of
 * each name, with a side index of those letters for jumping. Tapping a city loads its districts;
 * when there are some and the "type" extra equals "1", the district screen is opened for a result,
 * otherwise the city is returned at once with empty district fields. A confirmed result from the
 * district screen is passed up unchanged and this screen closes, so the caller receives whichever
 * level the user finished on. initViews reads the extras before calling showAreaList and
 * setListeners, because both rely on the lists it fills.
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

public class NewChooseCityActivity extends BaseWorkerActivity implements
		View.OnClickListener {
	public static final String TAG = NewChooseCityActivity.class.getSimpleName();
	private ListView listView;
	private SideBar sideBar;
	private TextView dialog;
	private CityListAdapter adapter;
	private ImageView backButton;
	private TextView titleView;
	/**
	 * Cities from the "listCity" extra; buildItems turns them into the rows.
	 */
	private List<AreaInfo2> cityList;
	/**
	 * Children of the last tapped city, refilled on each tap and sent to the district screen.
	 */
	private List<AreaInfo2> districtList;
	/**
	 * Rows in sorted order and the same list the adapter shows, so positions from clicks index
	 * straight into it.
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
		titleView.setText("选择城市");

		// getExtras() is used without a null check, so the starting intent must carry extras, and
		// "type" must be present because the click handler calls equals on it.
		type = getIntent().getExtras().getString("type");
		cityList = (List<AreaInfo2>) getIntent().getSerializableExtra("listCity");
		provinceId = getIntent().getExtras().getString("provinceID");

		showAreaList();
		setListeners();

	}

	private void showAreaList() {

		// buildItems also sets the side bar letters, so the index is in place before the adapter
		// exists.
		items = buildItems(cityList);
		// Sorted in place, and the adapter receives this same list, which keeps click positions
		// and displayed rows aligned.
		Collections.sort(items, new CityPinyinComparator());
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
			// Only the first pinyin character is kept, upper-cased; for example a name whose
			// pinyin starts with "bei" gives "B".
			String pinyin = PinyinUtils.toPinyin(list.get(i).getAreaName())
					.substring(0, 1).toUpperCase();

			// A name whose first pinyin character is not a Latin letter gets no sort letter and
			// adds nothing to the index.
			if (pinyin.matches("[A-Z]")) {
				item.setSortLetters(pinyin.toUpperCase());
				// The contains check keeps each letter once, so three cities under "B" add a
				// single "B".
				if (!sectionList.contains(pinyin)) {
					sectionList.add(pinyin);
				}
			}

			itemList.add(item);
		}
		// Sorted on its own so the side bar reads A to Z whatever order the cities arrived in.
		Collections.sort(sectionList);
		sideBar.setIndexText(sectionList);
		return itemList;
	}

	private void setListeners() {
		sideBar.setOnTouchingLetterChangedListener(new SideBar.LetterChangeListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// The adapter maps the touched letter to its first row; -1 means no row, and the
				// list then stays where it is.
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

				final AreaBean item = items.get(position);
				districtList =AreaDatabase.getInstance().getAreasByParent(item.getAreaId(), "3");

				// The district screen opens only for type "1" with at least one district; every
				// other case ends the flow here at city level.
				if (districtList.size() > 0 && type.equals("1")) {
					Intent intent = new Intent(NewChooseCityActivity.this,NewChooseDistrictActivity.class);
					intent.putExtra("listdistrict", (Serializable) districtList);
					intent.putExtra("cityId", item.getAreaId());
					intent.putExtra("provinceID", provinceId);
					intent.putExtra("type", type);
					intent.putExtra("cityName", item.getAreaName());
					intent.putExtra("provinceName",getIntent().getExtras().getString("provinceName"));
					// Uses the request code that onActivityResult below matches, so the district
					// pick is relayed upward.
					NewChooseCityActivity.this.startActivityForResult(intent,RequestCodes.REQUEST_CODE_FOR_CHOOSE_CITY);
				} else {
					Intent intent = new Intent();
					intent.putExtra("provinceName",getIntent().getExtras().getString("provinceName"));
					intent.putExtra("cityName", item.getAreaName());
					intent.putExtra("cityId", item.getAreaId());
					intent.putExtra("provinceID", provinceId);
					intent.putExtra("type", type);
					// Empty district fields tell the caller that no district was chosen.
					intent.putExtra("districtId", "");
					intent.putExtra("districtName", "");
					setResult(RESULT_OK, intent);
					NewChooseCityActivity.this.finishWithFade();
				}
			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case RequestCodes.REQUEST_CODE_FOR_CHOOSE_CITY:
			// Only a confirmed pick is forwarded; a cancelled district screen leaves this list
			// open for another choice.
			if(resultCode==RESULT_OK) {
				// The district screen's intent is passed up as-is, so its province, city and
				// district extras reach the caller.
				setResult(RESULT_OK, data);
				NewChooseCityActivity.this.onBackPressed();
			}
		default:
			break;
		}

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
	class CityPinyinComparator implements Comparator<AreaBean> {

		@Override
		public int compare(AreaBean a1, AreaBean a2) {
			return compareItems(a1, a2);
		}

		/**
		 * A negative value puts previousItem first; ordinary letters fall through to
		 * String.compareTo, so "B" sorts before "S".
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
