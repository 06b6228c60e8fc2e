/*
 * Shows a grid of selectable interest items and returns the selection to the caller. initViews
 * takes the list passed under "selectMember". When that list is missing or empty, it builds one
 * unselected SelectableItem per DictLists.info_interest entry. Taps toggle an item's selected flag
 * in that list. The toolbar save text checks that one to eight items are selected, then returns
 * the whole list, selected and unselected alike, as RESULT_OK data under "selectMember".
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.SelectableItem;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.home.adapter.SelectFamilyAdapter;
import com.norvalia.ehome.app.utils.DictLists;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择
 */

public class SelectActivity extends BaseWorkerActivity {

    private SelectFamilyAdapter adapter;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.gridview)
    GridView mGridview;
    @BindView(R.id.toolbar_right)
    TextView mToolbarRight;
    private String[] interests;
    private List<SelectableItem> items;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_family_layout;
    }

    @Override
    protected void initViews() {
        mToolbarTitle.setText("兴趣爱好");
        // Centers the title view in the toolbar; the default action-bar title is switched off
        // below so only this view shows.
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;// 横向居中
        mToolbarTitle.setLayoutParams(params);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbarRight.setVisibility(View.VISIBLE);
        mToolbarRight.setText("保存");
        // Unchecked cast of the extra; a list passed in keeps its selected flags, so those items
        // show as chosen.
        items = (List<SelectableItem>) getIntent().getSerializableExtra("selectMember");
        if (items == null || items.size() == 0) {
            interests = DictLists.info_interest;
            items = new ArrayList<>();
            for (int i = 0; i < interests.length; i++) {
                SelectableItem item = new SelectableItem();
                item.setName(interests[i]);
                items.add(item);
            }
        }
        adapter = new SelectFamilyAdapter(this);
        mGridview.setAdapter(adapter);
        // The whole list is handed to the adapter, so a grid position is the same index into items
        // that the click listener toggles.
        adapter.setFamilies(items);
        adapter.notifyDataSetChanged();
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                items.get(position).setSelected(!items.get(position).isSelected());
                adapter.notifyDataSetChanged();
            }
        });
        mToolbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts the selected items; e.g. 3 selected passes, while 0 or 9 shows a toast
                // and keeps the screen open.
                int num = 0;
                for (SelectableItem item : items) {
                    if (item.isSelected()) {
                        num++;
                    }
                }
                if (num == 0) {
                    showToast("至少选择一项");

                } else if (num > 8) {
                    showToast("至多选择八项");
                } else {

                    Intent i;
                    i = new Intent(SelectActivity.this, JoinUnionActivity.class);

                    // The full list is returned rather than only the selected items, so the caller
                    // reads each item's flag.
                    i.putExtra("selectMember", (Serializable) items);
                    setResult(RESULT_OK, i);
                    finishWithFade();
                }
            }
        });
    }

}
