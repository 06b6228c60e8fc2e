/*
 * Menu screen with four tappable entries, all handled in one onClick switch on the view id. Two
 * entries open screens limited to chairmen, and they show a toast instead unless the cached
 * union-chair status is "1". One entry opens MineBaoliaoActivity with no check, and the
 * instruction icon shows a dialog describing the feature. initViews sets up the toolbar with a
 * back icon and a fixed title before registering the listeners.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.me.activity.ChairmanActivity;
import com.norvalia.ehome.app.ui.me.activity.MineBaoliaoActivity;
import com.norvalia.ehome.app.ui.me.activity.MineDiaoYanActivity;

public class ConnectProActivity extends BaseWorkerActivity implements View.OnClickListener{

	private Toolbar toolbar;
	private TextView toolbarTitle;
	private LinearLayout diaoyanLayout;
	private LinearLayout baoliaoLayout;
	private LinearLayout ziliaoLayout;
	private ImageView instructionView;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_mine_connct_layout;
	}

	@Override
	protected void initViews() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
		initSystemBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbarTitle.setText("连线省总");
		diaoyanLayout = (LinearLayout) findViewById(R.id.diaoyan_ll);
		baoliaoLayout = (LinearLayout) findViewById(R.id.baoliao_ll);
		ziliaoLayout = (LinearLayout) findViewById(R.id.ziliao_ll);
		instructionView = (ImageView) findViewById(R.id.ivInstruction);
		// All four views share this activity as their listener; onClick tells them apart by id.
		diaoyanLayout.setOnClickListener(this);
		baoliaoLayout.setOnClickListener(this);
		ziliaoLayout.setOnClickListener(this);
		instructionView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.diaoyan_ll:
			// Calling equals on the literal avoids a NullPointerException. Any status other than
			// "1", null included, blocks the screen, and the return skips navigation.
			if(!"1".equals(AppDataCache.getInstance().getUnionChairStatus())){
				showToast("该功能只对现任主席开放");
				return;
			}
			startActivity(new Intent(this, MineDiaoYanActivity.class));
			break;
		case R.id.baoliao_ll:
			// This entry has no status check, so every user can open it.
			startActivity(new Intent(this, MineBaoliaoActivity.class));
			break;
		case R.id.ziliao_ll:
			if(!"1".equals(AppDataCache.getInstance().getUnionChairStatus())){
				showToast("该功能只对现任主席开放");
				return;
			}
			startActivity(new Intent(this, ChairmanActivity.class));
			break;
		case R.id.ivInstruction:
			// The positive button's listener is empty; the dialog closes on that click by
			// AlertDialog's default behaviour.
			AlertDialog.Builder instructionDialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle2);
	        instructionDialogBuilder.setMessage("连线省总是省总工会与各级主席沟通的桥梁，使用连线省总功能，极大提高了各级主席的工作效率，"
	        		+ "使主席能更及时更方便地向省总反映企业状况，从而帮助了更多的职工！");
	        instructionDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            }
	        });
	        
	        instructionDialogBuilder.create().show();
			break;
		default:
			break;
		}
	}

}
