/*
 * Opening screen of the area picker: loads all areas of level "1" from AreaDatabase, shows them
 * sorted by first pinyin letter with a side index, and on a tap loads that province's cities and
 * opens the city screen for a result. When a confirmed pick comes back, it becomes this screen's
 * own result and the screen closes, so whoever started it receives the final province, city and,
 * when chosen, district extras. The list and both listeners are set up only when the database
 * returns at least one province.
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

public class NewChooseProviceActivity extends BaseWorkerActivity implements View.OnClickListener {
	public static final String TAG = NewChooseProviceActivity.class.getSimpleName();
	private ListView listView;
	private SideBar sideBar;
	private TextView dialog;
	private ImageView backButton;
	private TextView titleView;
	private CityListAdapter adapter;
	/**
	 * Loaded in initViews; a null or empty list leaves the screen with no rows and no listeners.
	 */
	private List<AreaInfo2> provinces;
	/**
	 * Children of the last tapped province, refilled on each tap and sent to the city screen.
	 */
	private List<AreaInfo2> cities;
	private List<AreaBean> items;
	private String type;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_choose_area_listview;
	}
	@Override
	protected void initViews() {
		listView = (ListView) findViewById(R.id.area_listview);
		backButton=(ImageView) findViewById(R.id.iv_back);
		titleView=(TextView) findViewById(R.id.tv_title);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar = (SideBar) findViewById(R.id.sidrbar);

		backButton.setOnClickListener(this);

		sideBar.setTextView(dialog);
		titleView.setText("选择省份");
		provinces= AreaDatabase.getInstance().getAreasByLevel("1");
		// Without provinces nothing is bound, not even type, so there are no taps or side index
		// touches to handle.
		if(provinces!=null&&provinces.size()!=0){

			// type is read only here and forwarded unchanged; the city screen uses it to decide
			// whether to ask for a district.
			type = getIntent().getExtras().getString("type");
			showAreaList();
			setListeners();
		}
	}
	
	private void showAreaList() {


		// Sets the side bar letters as a side effect, before the rows are sorted and bound.
		items = buildItems(provinces);

		Collections.sort(items, new ProvincePinyinComparator());
		adapter = new CityListAdapter(this, items);
		listView.setAdapter(adapter);
	}
	
	private List<AreaBean> buildItems(List<AreaInfo2> list) {
		List<AreaBean> itemList = new ArrayList<AreaBean>();
		List<String> sectionList = new ArrayList<String>();
		for (int i = 0; i<list.size(); i ++) {
			AreaBean item = new AreaBean();

			item.setAreaName(list.get(i).getAreaName());
			item.setAreaDeep(list.get(i).getAreaDeep());
			item.setAreaId(list.get(i).getAreaId());
			item.setAreaParentId(list.get(i).getAreaParentId());
			item.setAreaRegion("");
			item.setAreaSort(list.get(i).getAreaSort());
			// First pinyin character, upper-cased; a name whose pinyin starts with "g" gives "G".
			String pinyin = PinyinUtils.toPinyin(list.get(i).getAreaName())
					.substring(0, 1).toUpperCase();

			if (pinyin.matches("[A-Z]")) {
				item.setSortLetters(pinyin.toUpperCase());
				// Each letter enters the index once, however many provinces share it.
				if (!sectionList.contains(pinyin)) {
					sectionList.add(pinyin);
				}
			}
			itemList.add(item);
		}
		// Alphabetical index, kept apart from the row order.
		Collections.sort(sectionList);
		sideBar.setIndexText(sectionList);
		return itemList;
	}
	
	private void setListeners() {
		sideBar.setOnTouchingLetterChangedListener(new SideBar.LetterChangeListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// -1 means the adapter has no row for the letter, so the list does not scroll.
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
				// Cities are fetched on every tap, with the level argument "2" passed as-is.
				cities=AreaDatabase.getInstance().getAreasByParent(item.getAreaId(), "2");

				// A province with no cities does nothing when tapped: no screen opens and no
				// result is set.
				if(cities.size()>0){
				Intent intent = new Intent(NewChooseProviceActivity.this,NewChooseCityActivity.class);
				intent.putExtra("listCity", (Serializable) cities);

				intent.putExtra("provinceName", item.getAreaName());
				intent.putExtra("provinceID", item.getAreaId());
				intent.putExtra("type", type);
				// Uses the request code that onActivityResult below matches.
				startActivityForResult(intent,RequestCodes.REQUEST_CODE_FOR_CHOOSE_CITY);
				}

			}
			
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case RequestCodes.REQUEST_CODE_FOR_CHOOSE_CITY:
				// A cancelled city screen leaves the province list open for another choice.
				if(resultCode==RESULT_OK) {
					// The child's intent becomes this screen's result unchanged, carrying the
					// province, city and district extras.
					setResult(RESULT_OK, data);
					NewChooseProviceActivity.this.onBackPressed();
				}
				break;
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
	class ProvincePinyinComparator implements Comparator<AreaBean> {

		@Override
		public int compare(AreaBean a1, AreaBean a2) {
			return compareItems(a1, a2);
		}

		/**
		 * A negative value puts previousItem first; otherwise the sort letters compare as strings,
		 * so "A" sorts before "Z".
		 */
		public int compareItems(AreaBean previousItem, AreaBean laterItem) {
			if (previousItem.getSortLetters().equals("@") || laterItem.getSortLetters().equals("#"))
				return -1;
			if (previousItem.getSortLetters().equals("#") || laterItem.getSortLetters().equals("@"))
				return 1;
			return previousItem.getSortLetters().compareTo(laterItem.getSortLetters());
		}
	}
}
