/*
 * Shows a grid of family-member roles that the user toggles and returns the list when the user
 * presses back. initViews uses the "selectMember" list passed in, or builds eight unselected
 * roles. It shows all of them only when the "marriage" extra is 4, and otherwise the first seven.
 * Grid taps flip the selected flag of the item at that position. onBackPressed puts the full list
 * into the RESULT_OK result before finishing, so leaving by back is how the selection is returned.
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择家庭成员
 */

public class SelectFamilyActivity extends BaseWorkerActivity {

    private SelectFamilyAdapter adapter;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.gridview)
    GridView mGridview;
    private String[] familyRoles;
    private List<SelectableItem> items;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_family_layout;
    }

    @Override
    protected void initViews() {
        mToolbarTitle.setText("家庭成员");
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;// 横向居中
        mToolbarTitle.setLayoutParams(params);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        items = (List<SelectableItem>) getIntent().getSerializableExtra("selectMember");
        // Defaults to -1 when the extra is missing, which takes the seven-item branch below.
        Integer integer = getIntent().getIntExtra("marriage", -1);
        if (items == null || items.size() == 0) {
            familyRoles = new String[]{"父亲", "母亲", "哥哥", "姐姐", "弟弟", "子女", "妹妹", "夫妻"};
            items = new ArrayList<>();
            for (int i = 0; i < familyRoles.length; i++) {
                SelectableItem item = new SelectableItem();
                item.setName(familyRoles[i]);
                items.add(item);
            }
        }
        adapter = new SelectFamilyAdapter(this);
        mGridview.setAdapter(adapter);
        // With any marriage value other than 4 the last item is left out; e.g. the built-in list
        // shows seven of its eight roles, and the hidden one stays unselected in the returned
        // list.
        if (integer == 4) {
            adapter.setFamilies(items);
        } else {
            adapter.setFamilies(items.subList(0, 7));
        }
        adapter.notifyDataSetChanged();
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 6 of the sublist equal the same indices in items, so toggling
                // items by grid position matches what is shown.
                items.get(position).setSelected(!items.get(position).isSelected());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(SelectFamilyActivity.this, JoinUnionActivity.class);
        // The whole list is returned, including unselected items and any item hidden from the
        // grid.
        i.putExtra("selectMember", (Serializable) items);
        setResult(RESULT_OK, i);
        finishWithFade();
        super.onBackPressed();
    }
}
