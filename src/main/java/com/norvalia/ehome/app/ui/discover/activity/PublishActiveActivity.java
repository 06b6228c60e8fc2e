/*
 * Drives a three-page form in a pager that cannot be swiped: basic info, a rich-text description,
 * then publish settings. Each tap on the toolbar's right button runs onNextClicked, which checks
 * the current page and either moves forward or, on the last page, submits. For a new activity,
 * every edit is copied into activeDraft. That draft is stored as JSON in shared preferences when
 * the user confirms leaving, and it is blanked after a successful publish. In edit mode the fields
 * come from the bean passed in the intent, and no draft is kept. Network uploads run in
 * onWorkerMessage, and their results come back to onUiMessage as messages, so the flow is picker →
 * worker upload → UI message → publishActive.
 */
package com.norvalia.ehome.app.ui.discover.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvalia.ehome.app.ActivityDetail2;
import com.norvalia.ehome.app.ActivityPlace;
import com.norvalia.ehome.app.ActivityPublishBean;
import com.norvalia.ehome.app.ActiveTypeDialog;
import com.norvalia.ehome.app.AddApplyDialog;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.CompressListener;
import com.norvalia.ehome.app.DebouncedClickListener;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.ImageCompressor;
import com.google.gson.Gson;
import com.norvalia.ehome.app.LoadingDialog;
import com.norvalia.ehome.app.OptionItem;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.TipDialog;
import com.norvalia.ehome.app.ui.base.BaseWorkerActivity;
import com.norvalia.ehome.app.ui.discover.adapter.NoScrollGridviewAdapter;
import com.norvalia.ehome.app.ui.home.adapter.ViewPagerAdapter;
import com.norvalia.ehome.app.ui.me.active.activity.MyActActivity;
import com.norvalia.ehome.app.ui.other.pickphoto.MultiImageSelectorActivity;
import com.norvalia.ehome.app.utils.BitmapUtils;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.DateUtils;
import com.norvalia.ehome.app.utils.MultipartUploader;
import com.norvalia.ehome.app.utils.StringUtils;
import com.norvalia.ehome.app.view.NoScrollViewPager;
import com.norvalia.ehome.app.view.NoscrollGridview;
import com.norvalia.ehome.app.view.richedittext.RichEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发布活动
 */
public class PublishActiveActivity extends BaseWorkerActivity implements ActiveTypeDialog.OnActiveTypeListener, RichEditText.OnTextLengthChangeListener {

	private static final String TAG = PublishActiveActivity.class.getSimpleName();

	/**
	 * Request codes for the permission request and for startActivityForResult. onActivityResult
	 * uses them to tell apart a cover result, an in-editor photo result and an address result.
	 */
	private static final int REQUEST_PICK_PHOTO_PERMISSION = 1;
	private static final int REQUEST_COVER_PICK = 2;
	private static final int REQUEST_ADDRESS_PICK = 3;

	/**
	 * Message codes share the switch in onUiMessage and the one in onWorkerMessage, so
	 * each value must stay distinct from the others.
	 */
	private static final int MSG_PUBLISH_FAILED = 4;
	private static final int MSG_PUBLISH_SUCCESS = 5;

	/**
	 * Sent by both upload paths and by a failed image compression. onUiMessage closes the loading
	 * dialog and shows a fixed toast, ignoring any obj text.
	 */
	private static final int MSG_UPLOAD_ERROR = 1010;

	/**
	 * Sent only after the cover upload returns a non-empty path. onUiMessage then deletes the
	 * saved cover file and calls publishActive.
	 */
	private static final int MSG_UPLOAD_DONE = 1011;

	/**
	 * Handled on the worker side, where it runs uploadCoverAndPublish so the upload happens off
	 * the UI thread.
	 */
	private static final int MSG_UPLOAD_COVER = 6;

	/**
	 * Request code for a photo picked to go into the description editor, as opposed to the cover.
	 */
	private static final int REQUEST_MULTI_IMAGE = 7;

	/**
	 * Worker-side message whose obj is the compressed File to upload with uploadCover.
	 */
	private static final int MSG_FILE_READY = 8;

	/**
	 * UI-side message whose obj is the full URL of an uploaded image, which is inserted into
	 * descEditor.
	 */
	private static final int MSG_COVER_URL = 9;

	/**
	 * PublishActiveActivity$$ViewBinder assigns these four fields directly, so they cannot be
	 * private.
	 */
	@BindView(R.id.toolbar)
	Toolbar toolbar;

	@BindView(R.id.toolbar_title)
	TextView titleView;

	@BindView(R.id.toolbar_right)
	TextView mToolbarRight;

	@BindView(R.id.vp_pub_active)
	NoScrollViewPager vp_pub_active;

	private ViewPagerAdapter viewPagerAdapter;

	/**
	 * 正在编辑的活动
	 */
	private ActivityPublishBean editingActive;

	/**
	 * 活动草稿
	 */
	private ActivityDetail2 activeDraft;

	private ArrayList<View> pageViews;

	private LayoutInflater inflater;

	private Gson gson;

	private SharedPreferences prefs;

	/**
	 * Once a cover exists, coverImage is shown and openCameraButton is hidden. Before that, the
	 * reverse holds.
	 */
	private ImageView coverImage;

	private ImageView openCameraButton;

	private TextView startTimeView;

	private TextView endTimeView;

	private TextView addressView;

	private EditText nameEdit;

	private EditText peopleLimitEdit;

	private EditText phoneEdit;

	/**
	 * Each date dialog's callback saves the date and then opens its paired time dialog. Both
	 * dialogs are rebuilt on every tap, seeded with the last chosen values.
	 */
	private DatePickerDialog startDateDialog;

	private DatePickerDialog endDateDialog;

	private DatePickerDialog publishDateDialog;

	private TimePickerDialog startTimeDialog;

	private TimePickerDialog endTimeDialog;

	private TimePickerDialog publishTimeDialog;

	private ActiveTypeDialog activeTypeDialog;

	/**
	 * Non-null only after a cover is picked in this session. submitActive then uploads it before
	 * publishing. Otherwise the existing bannerId is reused.
	 */
	private Bitmap coverBitmap;

	/**
	 * Picker state for the start, end and publish times. Months are 0-based, as in Calendar and
	 * DatePicker: March is stored as 2.
	 */
	private int startYear;

	private int startMonth;

	private int startDay;

	private int startHour;

	private int startMinute;

	private int endYear;

	private int endMonth;

	private int endDay;

	private int endHour;

	private int endMinute;

	private int publishYear;

	private int publishMonth;

	private int publishDay;

	private int publishHour;

	private int publishMinute;

	private ImageView undoButton;

	private ImageView redoButton;

	/**
	 * These style buttons keep their on/off state in their alpha: 1.0 means on and 0.5 means off.
	 */
	private ImageView insertPhotoButton, boldButton, italicButton, h1Button;

	private RichEditText descEditor;

	private TextView textCountView;

	private NoscrollGridview applyInfoGrid;

	private TextView publishTimeView;

	private RelativeLayout customPubTimeLayout, publicTypeLayout, signLayout;

	private CheckBox ehomePublicCheck, pubCheck, signCheck, startCheck, endCheck, activePubCheck, pubTimeCheck;

	private NoScrollGridviewAdapter applyInfoAdapter;

	/**
	 * Created on first use by showApplyInfoDialog and reused after that.
	 */
	private AddApplyDialog applyInfoDialog;

	/**
	 * 当前页码
	 */
	private int currentPage = 0;

	/**
	 * The form flags are strings. isPublicEhome, applyAudit and setTicketSign are "1" when checked
	 * and "0" when not. applyAbort is "1" or "2" for the start/end pair, and publicType is "1" or
	 * "2" for immediate or scheduled.
	 */
	private String isPublicEhome;

	private String applyAudit;

	private String setTicketSign;

	private String applyAbort;

	/**
	 * A snapshot of applyInfoAdapter.getSelectedNames(), taken in submitActive and sent as
	 * applyInfo.
	 */
	private String applyInfoJson;

	private String publicType;

	/**
	 * Scheduled publish time in the same "yyyy-MM-dd HH:mm" form as the start and end times. It is
	 * required only when pubTimeCheck is checked.
	 */
	private String publicTime;

	private String startTimeText;

	private String endTimeText;

	/**
	 * "1" means an offline place and "2" means online. An empty value means no place has been
	 * chosen, and validateBasicInfo then blocks the first page.
	 */
	private String addressType;

	private String phone;

	private String activeName;

	/**
	 * Server id of the cover image. It comes from the edited bean or from the cover upload's "id".
	 * validateBasicInfo accepts it in place of a new bitmap.
	 */
	private String bannerId;

	private String peopleLimit;

	/**
	 * Longitude and latitude are sent only when addressType is "1".
	 */
	private String longitude;

	private String latitude;

	private String addressText;

	private String detailAddress;

	/**
	 * Temporary file written from coverBitmap for upload. It is deleted when the upload succeeds.
	 */
	private String coverFilePath;

	/**
	 * Shared by both upload paths: it first holds the raw response and is then overwritten with
	 * that response's "path".
	 */
	private String uploadResult;

	/**
	 * 是否是编辑活动
	 */
	private boolean isEdit = false;

	/**
	 * Sent as "id" only in edit mode, so the server updates this activity instead of creating a
	 * new one.
	 */
	private String activeId;

	/**
	 * Description HTML. It is captured in validateDetail, loaded from the bean or draft, and kept
	 * across instance-state saves.
	 */
	private String activeDetails;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_publish_active;
	}

	@Override
	protected boolean isSwipeBackEnabled() {
		return false;
	}

	/**
	 * Builds all three pages, wires every listener and applies the defaults, then loads either the
	 * edited activity or the draft. The load runs last because it sets checkboxes whose listeners
	 * must already exist.
	 */
	@Override
	protected void initViews() {
		setSupportActionBar(toolbar);// 设置Toolbar为ActionBar
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);// 设置返回按钮图标
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		titleView.setText("活动基本信息");

		mToolbarRight.setVisibility(View.VISIBLE);
		mToolbarRight.setText("下一步");
		// The right button is the only way forward. onNextClicked validates the current page
		// before moving on or submitting.
		mToolbarRight.setOnClickListener(new DebouncedClickListener() {
			@Override
			protected void onSafeClick(View v) {
				onNextClicked();
			}
		});

		gson = new Gson();
		// The draft is kept in this preferences file under the key "active".
		prefs = getSharedPreferences("phone", Activity.MODE_PRIVATE);

		isEdit = getIntent().getBooleanExtra("isEdit", false);
		if (isEdit) {
			// In edit mode the intent must carry an ActivityPublishBean under "active". It is used
			// at once to read the id, and activeDraft stays null.
			editingActive = (ActivityPublishBean) getIntent().getSerializableExtra("active");
			activeId = editingActive.getId();
		} else {
			String activeJson = prefs.getString("active", "");// 获取缓存的活动草稿
			// An empty string means there is no draft. A finished publish stores "" to clear it,
			// so the next visit starts from a fresh ActivityDetail2.
			if (StringUtils.isEmpty(activeJson)) {
				activeDraft = new ActivityDetail2();
			} else {
				activeDraft = new Gson().fromJson(activeJson, ActivityDetail2.class);
			}
		}

		// All three picker sets start at the current moment, so the first dialog opens on today's
		// date and time.
		startYear = endYear = publishYear = Calendar.getInstance().get(Calendar.YEAR);
		startMonth = endMonth = publishMonth = Calendar.getInstance().get(Calendar.MONTH);
		startDay = endDay = publishDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		startHour = endHour = publishHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		startMinute = endMinute = publishMinute = Calendar.getInstance().get(Calendar.MINUTE);

		pageViews = new ArrayList<View>();
		inflater = this.getLayoutInflater();

		// 基本信息页
		View page0 = inflater.inflate(R.layout.layout_publish_active0, null);
		// The page-0 views are found on the inflated layout rather than bound, because they are
		// not part of the activity's own content view.
		coverImage = (ImageView) page0.findViewById(R.id.ivActivePic);
		nameEdit = (EditText) page0.findViewById(R.id.etActiveName);
		startTimeView = (TextView) page0.findViewById(R.id.tvActiveStart);
		endTimeView = (TextView) page0.findViewById(R.id.tvActiveEnd);
		addressView = (TextView) page0.findViewById(R.id.tvActiveAddress);
		peopleLimitEdit = (EditText) page0.findViewById(R.id.etJoinActiveNum);
		phoneEdit = (EditText) page0.findViewById(R.id.etActivePhone);
		openCameraButton = (ImageView) page0.findViewById(R.id.ivOpenCamera);
		openCameraButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// From API 23, storage read permission must be granted before picking. If it is
				// missing, a request is made, and onRequestPermissionsResult opens the picker only
				// if it is granted.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					int res = ActivityCompat.checkSelfPermission(PublishActiveActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
					if (res != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(PublishActiveActivity.this, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, REQUEST_PICK_PHOTO_PERMISSION);
						return;
					}
					openImagePicker();
				} else {
					openImagePicker();
				}
			}
		});
		// Tapping a cover that is already shown opens the picker again without checking the
		// permission.
		coverImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openImagePicker();
			}
		});

		nameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only a new activity's draft is updated. Empty text is skipped, so clearing the
				// field leaves the previous draft value in place. The phone and limit watchers
				// follow the same rule.
				if (!isEdit) {
					if (s != null && !StringUtils.isEmpty(s.toString())) {
						activeDraft.setActiveName(s.toString());
					}
				}
			}
		});
		phoneEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!isEdit) {
					if (s != null && !StringUtils.isEmpty(s.toString())) {
						activeDraft.setPhone(s.toString());
					}
				}
			}
		});
		peopleLimitEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!isEdit) {
					if (s != null && !StringUtils.isEmpty(s.toString())) {
						activeDraft.setPeopleLimit(s.toString());
					}
				}
			}
		});

		startTimeView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftInput(PublishActiveActivity.this);
				// The time dialog below is assigned before the user can pick a date, so this
				// callback always finds startTimeDialog set.
				startDateDialog = new DatePickerDialog(PublishActiveActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
						startYear = year;
						startMonth = month;
						startDay = dayOfMonth;
						startTimeDialog.show();

						startDateDialog.dismiss();
					}
				}, startYear, startMonth, startDay);
				startTimeDialog = new TimePickerDialog(PublishActiveActivity.this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						startHour = hourOfDay;
						startMinute = minute;
						// The displayed month is month+1, so zero-padding applies below index 9.
						// Index 2, day 5, 9:07 gives "-03-05 09:07", while index 9 gives "10" with
						// no padding.
						startTimeText = startYear + "-" + (startMonth < 9 ? "0" + (startMonth + 1) : startMonth + 1) + "-" + (startDay < 10 ? "0" + startDay : startDay) + " " + (startHour < 10 ? "0" + startHour : startHour) + ":" + (startMinute < 10 ? "0" + startMinute : startMinute);
						startTimeView.setText(startTimeText);
						startTimeView.setTextColor(ContextCompat.getColor(PublishActiveActivity.this, R.color.title_sub));
						if (!isEdit) {
							activeDraft.setActiveStartTime(startTimeText);
						}
					}
				}, startHour, startMinute, true);
				startDateDialog.show();
			}
		});

		endTimeView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftInput(PublishActiveActivity.this);
				endDateDialog = new DatePickerDialog(PublishActiveActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
						endYear = year;
						endMonth = month;
						endDay = dayOfMonth;
						endTimeDialog.show();

						endDateDialog.dismiss();
					}
				}, endYear, endMonth, endDay);
				endTimeDialog = new TimePickerDialog(PublishActiveActivity.this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						endHour = hourOfDay;
						endMinute = minute;
						// Same format as the start time. The order check against the start happens
						// only in validateBasicInfo.
						endTimeText = endYear + "-" + (endMonth < 9 ? "0" + (endMonth + 1) : endMonth + 1) + "-" + (endDay < 10 ? "0" + endDay : endDay) + " " + (endHour < 10 ? "0" + endHour : endHour) + ":" + (endMinute < 10 ? "0" + endMinute : endMinute);
						endTimeView.setText(endTimeText);
						endTimeView.setTextColor(ContextCompat.getColor(PublishActiveActivity.this, R.color.title_sub));
						if (!isEdit) {
							activeDraft.setActiveEndTime(endTimeText);
						}
					}
				}, endHour, endMinute, true);
				endDateDialog.show();
			}
		});

		addressView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The chosen mode comes back through onOnlineSelected or onOfflineSelected, which
				// this activity implements.
				activeTypeDialog = new ActiveTypeDialog(PublishActiveActivity.this, R.style.MyDialogStyleBottom);
				activeTypeDialog.setListener(PublishActiveActivity.this);
				activeTypeDialog.show();
			}
		});

		// 活动详情页
		View page1 = inflater.inflate(R.layout.layout_publish_active1, null);
		// The page-1 editor widgets are also looked up by id on the inflated page.
		descEditor = (RichEditText) page1.findViewById(R.id.richEtDes);
		insertPhotoButton = (ImageView) page1.findViewById(R.id.ivPhoto);
		boldButton = (ImageView) page1.findViewById(R.id.ivBold);
		italicButton = (ImageView) page1.findViewById(R.id.ivItaly);
		h1Button = (ImageView) page1.findViewById(R.id.ivH1);
		undoButton = (ImageView) page1.findViewById(R.id.ivUndo);
		redoButton = (ImageView) page1.findViewById(R.id.ivRedo);
		textCountView = (TextView) page1.findViewById(R.id.tvTextCount);
		// The editor reports its length to onTextLengthChanged, which refreshes the counter.
		descEditor.setOnTextLengthChangeListener(this);

		descEditor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		descEditor.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// A press makes the editor focusable and focuses it, and a move takes focusability
				// away. Returning false lets the editor still handle the event itself.
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					descEditor.setFocusableInTouchMode(true);
					descEditor.setFocusable(true);
					descEditor.requestFocus();

					break;
				case MotionEvent.ACTION_MOVE:
					descEditor.setFocusableInTouchMode(false);
					descEditor.setFocusable(false);
					break;
				}
				return false;
			}

		});

		boldButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Turning bold on while italic is on first toggles italic off and dims its button,
				// so at most one of the two is active. The bold button uses style code 1 and the
				// italic button uses 2.
				if (v.getAlpha() == 0.5f) {
					v.setAlpha(1.0f);
					if (italicButton.getAlpha() == 1.0f) {
						italicButton.setAlpha(0.5f);
						descEditor.toggleInlineStyle(2);
						descEditor.setStyle(1);
					} else {
						descEditor.setStyle(1);
					}
				} else {
					v.setAlpha(0.5f);
					descEditor.toggleInlineStyle(1);
				}
			}
		});

		italicButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getAlpha() == 0.5f) {
					v.setAlpha(1.0f);
					if (boldButton.getAlpha() == 1.0f) {
						boldButton.setAlpha(0.5f);
						descEditor.toggleInlineStyle(1);
						descEditor.setStyle(2);
					} else {
						descEditor.setStyle(2);
					}
				} else {
					v.setAlpha(0.5f);
					descEditor.toggleInlineStyle(2);
				}
			}
		});

		h1Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getAlpha() == 0.5f) {
					// When off, the button applies span size 22 and shows as on. When on, it calls
					// insertHeading and shows as off.
					descEditor.setSpanSize(22);
					v.setAlpha(1.0f);
				} else {
					descEditor.insertHeading();
					v.setAlpha(0.5f);
				}
			}
		});

		insertPhotoButton.setOnClickListener(new DebouncedClickListener() {
			@Override
			protected void onSafeClick(View v) {
				// Photos for the description go through openCameraPicker, are compressed, are
				// uploaded on the worker, and come back as a URL to insert.
				openCameraPicker();
			}
		});

		undoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				descEditor.undo();
			}
		});

		redoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				descEditor.redo();
			}
		});

		// 第三页
		View page2 = inflater.inflate(R.layout.layout_publish_active2, null);
		publishTimeView = (TextView) page2.findViewById(R.id.tvPublishTime);
		applyInfoGrid = (NoscrollGridview) page2.findViewById(R.id.gvApplyInfo);
		ehomePublicCheck = (CheckBox) page2.findViewById(R.id.cb_ehome);
		pubCheck = (CheckBox) page2.findViewById(R.id.cb_pub);
		signCheck = (CheckBox) page2.findViewById(R.id.cb_sign);
		startCheck = (CheckBox) page2.findViewById(R.id.cb_active_start);
		endCheck = (CheckBox) page2.findViewById(R.id.cb_active_end);
		activePubCheck = (CheckBox) page2.findViewById(R.id.cb_active_pub);
		pubTimeCheck = (CheckBox) page2.findViewById(R.id.cb_active_pub_time);
		customPubTimeLayout = (RelativeLayout) page2.findViewById(R.id.rlCustomPubTime);
		publicTypeLayout = (RelativeLayout) page2.findViewById(R.id.rlPublicType);
		signLayout = (RelativeLayout) page2.findViewById(R.id.rlSign);

		applyInfoAdapter = new NoScrollGridviewAdapter(this);
		applyInfoGrid.setAdapter(applyInfoAdapter);
		// Must run after the adapter is set and before loadActiveFields or loadDraftFields, which
		// select items by their fixed positions.
		initApplyInfoItems();

		applyInfoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 不能选中或添加第一项
				if (position == 0) {
					// Position 0 is the phone item, which initApplyInfoItems pre-selects and which
					// never toggles.
					view.setClickable(false);
				}
				// 点击了添加时，弹出添加对话框
				else if (position == applyInfoAdapter.getCount() - 1) {
					// The last position is the add tile. Adding is refused once six items are
					// selected.
					if (applyInfoAdapter.countSelected() >= 6) {
						showToast("不能新增更多报名信息");
					} else {
						showApplyInfoDialog();
					}
				}
				// 点击了普通项, 切换选中状态
				else if (position > 0 && position < 8) {
					OptionItem optionItem = applyInfoAdapter.getItemAt(position);
					if (!optionItem.getSelected() && applyInfoAdapter.countSelected() >= 6) {
						showToast("不能新增更多报名信息");
					} else {
						optionItem.setSelected(optionItem.getSelected() ? false : true);
						applyInfoAdapter.notifyDataSetChanged();

						if (!isEdit) {
							activeDraft.setApplyInfo(applyInfoAdapter.getSelectedNames());// 保存报名信息
						}
					}
				}
			}
		});

		// Each default is written to the field and copied into the draft only when the draft has
		// no value, so a value already in the draft survives.
		isPublicEhome = "1";
		if (!isEdit && StringUtils.isEmpty(activeDraft.getIsPublicEhome())) { // 设置默认值
			activeDraft.setIsPublicEhome(isPublicEhome);
		}
		ehomePublicCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isPublicEhome = isChecked ? "1" : "0";

				// Unchecking hides the publish-type and custom-time rows. Checking shows them
				// again and makes activePubCheck clickable.
				if (isChecked) {
					customPubTimeLayout.setVisibility(View.VISIBLE);
					publicTypeLayout.setVisibility(View.VISIBLE);
					activePubCheck.setClickable(true);
				} else {
					customPubTimeLayout.setVisibility(View.GONE);
					publicTypeLayout.setVisibility(View.GONE);
				}

				if (!isEdit) {
					activeDraft.setIsPublicEhome(isPublicEhome);
				}
			}
		});

		applyAudit = "0";
		if (!isEdit && StringUtils.isEmpty(activeDraft.getApplyAudit())) { // 设置默认值
			activeDraft.setApplyAudit(applyAudit);
		}
		pubCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				applyAudit = isChecked ? "1" : "0";

				if (!isEdit) {
					activeDraft.setApplyAudit(applyAudit);
				}
			}
		});

		setTicketSign = "0";
		if (!isEdit && StringUtils.isEmpty(activeDraft.getSetTicketSign())) { // 设置默认值
			activeDraft.setSetTicketSign(setTicketSign);
		}
		signCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setTicketSign = isChecked ? "1" : "0";
				if (!isEdit) {
					activeDraft.setSetTicketSign(setTicketSign);
				}
			}
		});

		applyAbort = "1";
		if (!isEdit && StringUtils.isEmpty(activeDraft.getApplyAbort())) { // 设置默认值
			activeDraft.setApplyAbort(applyAbort);
		}
		startCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The start/end boxes are kept opposite. Each listener sets the other box, and the
				// chain stops because setChecked with an unchanged value fires no listener.
				// Checking start gives applyAbort "1", and checking end gives "2".
				endCheck.setChecked(!isChecked);
				applyAbort = isChecked ? "1" : "2";
				if (!isEdit) {
					activeDraft.setApplyAbort(applyAbort);
				}
			}
		});
		endCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				startCheck.setChecked(!isChecked);
				applyAbort = isChecked ? "2" : "1";
				if (!isEdit) {
					activeDraft.setApplyAbort(applyAbort);
				}
			}
		});

		publicType = "1";
		if (!isEdit && StringUtils.isEmpty(activeDraft.getPublicType())) { // 设置默认值
			activeDraft.setPublicType(publicType);
		}
		activePubCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Same opposite-pair pattern: immediate publish gives publicType "1", and a
				// scheduled time gives "2".
				publicType = isChecked ? "1" : "2";
				pubTimeCheck.setChecked(!isChecked);
				if (!isEdit) {
					activeDraft.setPublicType(publicType);
				}
			}
		});
		pubTimeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				publicType = isChecked ? "2" : "1";
				activePubCheck.setChecked(!isChecked);
				if (!isEdit) {
					activeDraft.setPublicType(publicType);
				}
			}
		});

		publishTimeView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds the same date-then-time chain for the scheduled publish time, writing
				// publicTime in the same format.
				publishDateDialog = new DatePickerDialog(PublishActiveActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
						publishYear = year;
						publishMonth = month;
						publishDay = dayOfMonth;
						publishTimeDialog.show();

						publishDateDialog.dismiss();
					}
				}, publishYear, publishMonth, publishDay);
				publishTimeDialog = new TimePickerDialog(PublishActiveActivity.this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						publishHour = hourOfDay;
						publishMinute = minute;
						publicTime = publishYear + "-" + (publishMonth < 9 ? "0" + (publishMonth + 1) : publishMonth + 1) + "-" + (publishDay < 10 ? "0" + publishDay : publishDay) + " " + (publishHour < 10 ? "0" + publishHour : publishHour) + ":" + (publishMinute < 10 ? "0" + publishMinute : publishMinute);
						publishTimeView.setText(publicTime);

						if (!isEdit) {
							activeDraft.setPublicTime(publicTime);
						}
					}
				}, publishHour, publishMinute, true);
				publishDateDialog.show();
			}
		});

		vp_pub_active.setCurrentItem(currentPage);
		// Pages are added in the order 0, 1, 2, matching the currentPage values used by
		// onNextClicked and onBackPressed.
		pageViews.add(page0);
		pageViews.add(page1);
		pageViews.add(page2);

		viewPagerAdapter = new ViewPagerAdapter(pageViews);
		vp_pub_active.setAdapter(viewPagerAdapter);

		// Edit mode loads from the bean. Otherwise the draft is loaded, which is non-null on this
		// path because the else branch above always creates it.
		if (isEdit && editingActive != null) {
			loadActiveFields();
		} else {
			loadDraftFields();
		}
	}

	/**
	 * 加载已编辑的活动数据
	 */
	private void loadActiveFields() {
		// Presetting bannerId lets validateBasicInfo pass without a new cover. If no new bitmap is
		// picked, publishActive sends this id unchanged.
		bannerId = editingActive.getBannerId();
		longitude = editingActive.getLongitude();
		latitude = editingActive.getLatitude();
		activeName = editingActive.getActiveName();
		startTimeText = editingActive.getActiveStartTime();
		endTimeText = editingActive.getActiveEndTime();
		addressType = editingActive.getIsOnlineActive();
		addressText = editingActive.getActiveAddress();
		detailAddress = editingActive.getDetailAddress();
		phone = editingActive.getPhone();
		peopleLimit = editingActive.getPeopleLimit();

		coverImage.setVisibility(View.VISIBLE);
		openCameraButton.setVisibility(View.GONE);

		ImageLoader.getInstance().displayImage(ApiUrls.HTTP_URL_NEW_FILE + editingActive.getBannerUrl(), coverImage);
		nameEdit.setText(activeName);
		startTimeView.setText(startTimeText);
		startTimeView.setTextColor(ContextCompat.getColor(this, R.color.title_sub));
		endTimeView.setText(endTimeText);
		endTimeView.setTextColor(ContextCompat.getColor(this, R.color.title_sub));
		// For an online activity ("2") a fixed label is shown. Otherwise detailAddress is shown.
		addressView.setText("2".equals(addressType) ? "线上活动" : detailAddress);
		addressView.setTextColor(ContextCompat.getColor(this, R.color.title_sub));
		phoneEdit.setText(phone);
		peopleLimitEdit.setText(StringUtils.isEmpty(peopleLimit) ? "" : peopleLimit);

		activeDetails = editingActive.getActiveDetails();
		descEditor.setHtml(activeDetails);
		textCountView.setText(CommonUtil.stripHtml(activeDetails).length() + "/2000");

		// 添加已勾选的信息
		String applyInfo = editingActive.getApplyInfo();
		// applyInfo is a comma-separated list of names. Phone is skipped because position 0 is
		// already selected. Known names select their fixed positions 1 to 7, and any other name
		// becomes a selected custom item placed before the add tile.
		if (!StringUtils.isEmpty(applyInfo)) {
			String[] applyInfos = applyInfo.split(",");
			if (applyInfos != null && applyInfos.length > 0) {
				for (int i = 0; i < applyInfos.length; i++) {
					if (!"手机".equals(applyInfos[i])) {
						if ("姓名".equals(applyInfos[i])) {
							applyInfoAdapter.markSelected(1);
						} else if ("邮箱".equals(applyInfos[i])) {
							applyInfoAdapter.markSelected(2);
						} else if ("QQ".equals(applyInfos[i])) {
							applyInfoAdapter.markSelected(3);
						} else if ("性别".equals(applyInfos[i])) {
							applyInfoAdapter.markSelected(4);
						} else if ("职位".equals(applyInfos[i])) {
							applyInfoAdapter.markSelected(5);
						} else if ("身份证号".equals(applyInfos[i])) {
							applyInfoAdapter.markSelected(6);
						} else if ("工作单位".equals(applyInfos[i])) {
							applyInfoAdapter.markSelected(7);
						} else {// 自定义的
							OptionItem optionItem = new OptionItem();
							optionItem.setSelected(true);
							optionItem.setText(applyInfos[i]);
							optionItem.setType(1);
							applyInfoAdapter.insertBeforeLast(optionItem);
						}
					}
				}
			}
		}

		isPublicEhome = editingActive.getIsPublicEhome();
		// setChecked runs the listeners set up in initViews. Paired boxes and row visibility
		// follow from it, and each string field ends up matching the checked state.
		ehomePublicCheck.setChecked("1".equals(isPublicEhome));
		setTicketSign = editingActive.getSetTicketSign();
		signCheck.setChecked("1".equals(setTicketSign));

		applyAudit = editingActive.getApplyAudit();
		pubCheck.setChecked("1".equals(applyAudit));
		applyAbort = editingActive.getApplyAbort();
		startCheck.setChecked("1".equals(applyAbort));
		endCheck.setChecked("2".equals(applyAbort));

		publicType = editingActive.getPublicType();
		activePubCheck.setChecked("1".equals(publicType));
		publicTime = editingActive.getPublicTime();
		// The scheduled time is shown only when the stored publicType is "2".
		if ("2".equals(publicType)) {
			pubTimeCheck.setChecked(true);
			publishTimeView.setText(publicTime);
		}
	}

	/**
	 * 加载草稿字段
	 */
	private void loadDraftFields() {
		// bannerId is not read from the draft, so a resumed draft needs a cover picked again
		// before the first page passes.
		longitude = activeDraft.getLongitude();
		latitude = activeDraft.getLatitude();
		activeName = activeDraft.getActiveName();
		startTimeText = activeDraft.getActiveStartTime();
		endTimeText = activeDraft.getActiveEndTime();
		addressType = activeDraft.getIsOnlineActive();
		addressText = activeDraft.getActiveAddress();
		detailAddress = activeDraft.getDetailAddress();
		phone = activeDraft.getPhone();
		peopleLimit = activeDraft.getPeopleLimit();

		nameEdit.setText(activeName);
		if (!StringUtils.isEmpty(startTimeText)) {
			startTimeView.setText(startTimeText);
			startTimeView.setTextColor(ContextCompat.getColor(this, R.color.title_sub));
		}
		if (!StringUtils.isEmpty(endTimeText)) {
			endTimeView.setText(endTimeText);
			endTimeView.setTextColor(ContextCompat.getColor(this, R.color.title_sub));
		}
		// The place is shown only when both the mode and the detail text exist. The sign row is
		// hidden for online activities.
		if (!StringUtils.isEmpty(addressType) && !StringUtils.isEmpty(detailAddress)) {
			addressView.setText(detailAddress);
			addressView.setTextColor(ContextCompat.getColor(this, R.color.title_sub));
			if ("2".equals(addressType)) {
				signLayout.setVisibility(View.GONE);
			} else {
				signLayout.setVisibility(View.VISIBLE);
			}
		}
		phoneEdit.setText(phone);
		peopleLimitEdit.setText(StringUtils.isEmpty(peopleLimit) ? "" : peopleLimit);

		activeDetails = activeDraft.getActiveDetails();
		descEditor.setHtml(StringUtils.isEmpty(activeDetails) ? "" : activeDetails);
		textCountView.setText(CommonUtil.stripHtml(activeDetails).length() + "/2000");

		// 添加已勾选的信息
		String applyInfo = activeDraft.getApplyInfo();
		// Decodes the comma-separated names exactly as loadActiveFields does, selecting the fixed
		// positions or adding custom items.
		if (!StringUtils.isEmpty(applyInfo)) {
			String[] applyInfos = applyInfo.split(",");
			if (applyInfos != null && applyInfos.length > 0) {
				for (int i = 0; i < applyInfos.length; i++) {
					if (!"手机".equals(applyInfos[i])) {
						if ("姓名".equals(applyInfos[i])) {
							applyInfoAdapter.markSelected(1);
						} else if ("邮箱".equals(applyInfos[i])) {
							applyInfoAdapter.markSelected(2);
						} else if ("QQ".equals(applyInfos[i])) {
							applyInfoAdapter.markSelected(3);
						} else if ("性别".equals(applyInfos[i])) {
							applyInfoAdapter.markSelected(4);
						} else if ("职位".equals(applyInfos[i])) {
							applyInfoAdapter.markSelected(5);
						} else if ("身份证号".equals(applyInfos[i])) {
							applyInfoAdapter.markSelected(6);
						} else if ("工作单位".equals(applyInfos[i])) {
							applyInfoAdapter.markSelected(7);
						} else {// 自定义的
							OptionItem optionItem = new OptionItem();
							optionItem.setSelected(true);
							optionItem.setText(applyInfos[i]);
							optionItem.setType(1);
							applyInfoAdapter.insertBeforeLast(optionItem);
						}
					}
				}
			}
		}

		// For a fresh draft, the defaults written in initViews give: ehome checked, audit and sign
		// unchecked, the start box checked, and immediate publish checked.
		isPublicEhome = activeDraft.getIsPublicEhome();
		ehomePublicCheck.setChecked("1".equals(isPublicEhome));
		setTicketSign = activeDraft.getSetTicketSign();
		signCheck.setChecked("1".equals(setTicketSign));

		applyAudit = activeDraft.getApplyAudit();
		pubCheck.setChecked("1".equals(applyAudit));
		applyAbort = activeDraft.getApplyAbort();
		startCheck.setChecked("1".equals(applyAbort));
		endCheck.setChecked("2".equals(applyAbort));

		publicType = activeDraft.getPublicType();
		activePubCheck.setChecked("1".equals(publicType));
		publicTime = activeDraft.getPublicTime();
		if ("2".equals(publicType)) {
			pubTimeCheck.setChecked(true);
			publishTimeView.setText(publicTime);
		}
	}

	@Override
	public void onTextLengthChanged(int length) {
		// Only the counter text changes here. The "/2000" suffix is fixed display text.
		textCountView.setText(length + "/2000");
	}

	/**
	 * 显示报名信息输入对话框
	 */
	private void showApplyInfoDialog() {
		// The listener is set once with the dialog. Empty input shows a toast and leaves the
		// dialog open. Non-empty input closes it, adds a selected custom item and saves the names
		// to the draft.
		if (applyInfoDialog == null) {
			applyInfoDialog = new AddApplyDialog(PublishActiveActivity.this, R.style.dialog);
			applyInfoDialog.setListener(new AddApplyDialog.OnApplyListener() {
				@Override
				public void onApply(String apply) {
					if (!StringUtils.isEmpty(apply)) {
						applyInfoDialog.dismiss();

						OptionItem item = new OptionItem();
						item.setSelected(true);
						item.setText(apply);
						item.setType(1);
						applyInfoAdapter.insertBeforeLast(item);

						if (!isEdit) {
							activeDraft.setApplyInfo(applyInfoAdapter.getSelectedNames());// 保存报名信息
						}

					} else {
						showToast("报名信息不能为空");
					}
				}
			});
		}
		applyInfoDialog.show();
	}

	/**
	 * 初始化报名信息选项
	 */
	private void initApplyInfoItems() {
		// Type -1 marks a fixed item and type 0 marks the add tile, which the grid listener finds
		// as the last position. Custom items use type 1.
		OptionItem item1 = new OptionItem();
		item1.setText("手机");
		item1.setSelected(true);
		item1.setType(-1);

		OptionItem item2 = new OptionItem();
		item2.setType(-1);
		item2.setSelected(false);
		item2.setText("姓名");

		OptionItem item3 = new OptionItem();
		item3.setType(-1);
		item3.setSelected(false);
		item3.setText("邮箱");

		OptionItem item4 = new OptionItem();
		item4.setType(-1);
		item4.setSelected(false);
		item4.setText("QQ");

		OptionItem item5 = new OptionItem();
		item5.setType(-1);
		item5.setSelected(false);
		item5.setText("性别");

		OptionItem item6 = new OptionItem();
		item6.setType(-1);
		item6.setSelected(false);
		item6.setText("职位");

		OptionItem item7 = new OptionItem();
		item7.setType(-1);
		item7.setSelected(false);
		item7.setText("工作单位");

		OptionItem item8 = new OptionItem();
		item8.setType(-1);
		item8.setSelected(false);
		item8.setText("身份证号");

		OptionItem item9 = new OptionItem();
		item9.setText("");
		item9.setSelected(false);
		item9.setType(0);

		// 身份证号 (item8) is added before 工作单位 (item7), so they sit at positions 6 and 7 as the
		// loaders' markSelected calls expect.
		applyInfoAdapter.addItems(item1, item2, item3, item4, item5, item6, item8, item7, item9);
	}

	@Override
	public void onOnlineSelected() {
		// The fixed label doubles as detailAddress, so it is both shown and sent. Coordinates are
		// not sent for type "2".
		addressType = "2";
		addressView.setText("线上活动");

		detailAddress = "线上活动";
		addressView.setTextColor(ContextCompat.getColor(this, R.color.title_sub));
		if (!isEdit) {
			activeDraft.setIsOnlineActive(addressType);
			activeDraft.setDetailAddress(detailAddress);
		}
		signLayout.setVisibility(View.GONE);
	}

	@Override
	public void onOfflineSelected() {
		// The type is set before the address screen returns. The place text and coordinates are
		// filled in later by the REQUEST_ADDRESS_PICK branch of onActivityResult.
		addressType = "1";
		if (!isEdit) {
			activeDraft.setIsOnlineActive(addressType);
		}
		signLayout.setVisibility(View.VISIBLE);
		startActivityForResult(new Intent(this, SelectActiveAddressActivity.class), REQUEST_ADDRESS_PICK);
	}

	/**
	 * 下一步操作
	 */
	private void onNextClicked() {
		// Each branch moves forward only when its page validates. A failed check has already shown
		// its own toast.
		hideSoftInput(this);

		// 基本信息页
		if (currentPage == 0 && validateBasicInfo()) {
			currentPage = 1;
			vp_pub_active.setCurrentItem(currentPage);
		}
		// 详情页
		else if (currentPage == 1 && validateDetail()) {
			currentPage = 2;
			// On the last page the button label changes to submit. onBackPressed resets it to the
			// next-step label.
			mToolbarRight.setText("提交");
			vp_pub_active.setCurrentItem(currentPage);

			if (!isEdit) {
				// activeDetails was just filled by validateDetail, so the draft gets the HTML as
				// it was when the user left page 1.
				activeDraft.setActiveDetails(activeDetails);
			}
		}
		// 发布设置页
		else if (currentPage == 2 && validatePublishTime()) {
			submitActive();
		}
	}

	private void submitActive() {
		// The selected names are read at submit time, so this snapshot reflects any late changes
		// on page 2.
		applyInfoJson = applyInfoAdapter.getSelectedNames();
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
		}

		// A new bitmap must be uploaded first to get a bannerId. Without one, the form is
		// published at once using the bannerId already held.
		if (coverBitmap != null) {
			mLoadingDialog.setMessage("正在上传活动封面...");
			mLoadingDialog.show();
			sendEmptyWorkerMessage(MSG_UPLOAD_COVER);
		} else {
			mLoadingDialog.setMessage("正在发布...");
			mLoadingDialog.show();
			publishActive();
		}
	}

	@Override
	protected void onWorkerMessage(Message message) {
		// Runs on the worker thread, so both uploads and their blocking network calls stay off the
		// UI thread.
		if (message.what == MSG_UPLOAD_COVER) {
			uploadCoverAndPublish();
		} else if (message.what == MSG_FILE_READY) {
			uploadCover((File) message.obj);
		}
	}

	/**
	 * 上传编辑框中插入的图片
	 */
	private void uploadCover(File file) {
		// Used only for images inserted into the description. It reads "path" from the response
		// and prefixes it with the file host URL. An empty response or any exception, including a
		// parse error, sends MSG_UPLOAD_ERROR.
		try {
			Map<String, String> params = new HashMap<String, String>();
			Map<String, String> fileParams = new HashMap<String, String>();
			fileParams.put("file", file.getAbsolutePath());
			uploadResult = MultipartUploader.postWithFileMap(ApiUrls.FILE_SINGLE_UPLOADING, params, fileParams, null);
			if (StringUtils.isEmpty(uploadResult)) {
				sendEmptyUiMessage(MSG_UPLOAD_ERROR);
			} else {
				JSONObject json = new JSONObject(uploadResult);
				uploadResult = json.optString("path");
				String coverUrl = ApiUrls.HTTP_URL_NEW_FILE + uploadResult;

				Message message = Message.obtain();
				message.obj = coverUrl;
				message.what = MSG_COVER_URL;
				sendUiMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			sendEmptyUiMessage(MSG_UPLOAD_ERROR);
		}
	}

	/**
	 * 上传活动封面, 成功后发布活动
	 */
	private void uploadCoverAndPublish() {
		try {
			// Writes the cover bitmap to a file first. The path is kept in coverFilePath so
			// MSG_UPLOAD_DONE can delete it.
			coverFilePath = BitmapUtils.saveBitmap(coverBitmap);
			Map<String, String> params = new HashMap<String, String>();
			Map<String, String> fileParams = new HashMap<String, String>();
			fileParams.put("file", coverFilePath);
			uploadResult = MultipartUploader.postWithFileMap(ApiUrls.FILE_SINGLE_UPLOADING, params, fileParams, null);
			if (StringUtils.isEmpty(uploadResult)) {
				sendEmptyUiMessage(MSG_UPLOAD_ERROR);
			} else {
				JSONObject json = new JSONObject(uploadResult);
				uploadResult = json.optString("path");
				// The response's "id" becomes the bannerId that publishActive sends. Success is
				// decided only by a non-empty "path".
				bannerId = json.optString("id");
				if (!StringUtils.isEmpty(uploadResult)) {
					sendEmptyUiMessage(MSG_UPLOAD_DONE);
				} else {
					sendEmptyUiMessage(MSG_UPLOAD_ERROR);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			sendEmptyUiMessage(MSG_UPLOAD_ERROR);
		}
	}

	private void publishActive() {
		// Hashtable rejects null values, so every value put without an empty-check fallback must
		// be non-null by this point. The fallbacks match the defaults used in initViews.
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		if (isEdit) {
			params.put("id", activeId);
		}
		params.put("activeName", activeName);
		params.put("bannerId", bannerId);
		params.put("activeStartTime", startTimeText);
		params.put("activeEndTime", endTimeText);
		params.put("activeAddress", StringUtils.isEmpty(addressText) ? "" : addressText);
		params.put("detailAddress", detailAddress);
		params.put("phone", phone);
		params.put("peopleLimit", StringUtils.isEmpty(peopleLimit) ? "" : peopleLimit);
		params.put("applyAbort", StringUtils.isEmpty(applyAbort) ? "1" : applyAbort);
		params.put("applyAudit", StringUtils.isEmpty(applyAudit) ? "0" : applyAudit);
		params.put("isPublicEhome", StringUtils.isEmpty(isPublicEhome) ? "1" : isPublicEhome);
		params.put("setTicketSign", StringUtils.isEmpty(setTicketSign) ? "0" : setTicketSign);
		params.put("publicType", StringUtils.isEmpty(publicType) ? "1" : publicType);
		params.put("publicTime", StringUtils.isEmpty(publicTime) ? "" : publicTime);
		params.put("activeDetails", activeDetails);
		params.put("applyInfo", applyInfoJson);
		params.put("isOnlineActive", addressType);
		// Coordinates are sent only for offline places.
		if ("1".equals(addressType)) {
			params.put("longitude", longitude);
			params.put("latitude", latitude);
		}
		HttpTask.post(ApiUrls.SAVE_ACTIVE, params, new HttpHandler<String>("", String.class) {
			@Override
			public void onResult(String result, ResponseError error) {
				// The callback dismisses the loading dialog itself and hands the outcome to
				// onUiMessage as a message.
				if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
					// The loading dialog is closed here for both outcomes, before either message
					// reaches onUiMessage.
					mLoadingDialog.dismiss();
				}
				if (ApiResponseUtils.isFailedResponseStrict(result, error)) {
					Message message = new Message();
					message.what = MSG_PUBLISH_FAILED;
					// The error text goes into obj, but onUiMessage shows a fixed failure toast
					// instead.
					message.obj = ApiResponseUtils.getErrorMessage(PublishActiveActivity.this, result, error);
					PublishActiveActivity.this.sendUiMessage(message);
				} else {
					Message message = new Message();
					message.obj = result;
					message.what = MSG_PUBLISH_SUCCESS;
					PublishActiveActivity.this.sendUiMessage(message);
				}
			}
		}, false, false, true);
	}

	@Override
	protected void onUiMessage(Message message) {
		switch (message.what) {
		case MSG_UPLOAD_ERROR:// 图片上传失败
			// This case covers failed cover uploads, failed editor-image uploads and failed
			// compression.
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast("图片上传失败");
			break;
		case MSG_UPLOAD_DONE:// 图片上传成功，提交数据
			// The loading dialog stays open with a new message while the form is posted. The
			// temporary cover file is removed before that.
			mLoadingDialog.setMessage("正在发布...");
			BitmapUtils.deleteFile(coverFilePath);
			publishActive();
			break;
		case MSG_PUBLISH_FAILED:// 活动发布失败
			showToast("活动发布失败");
			break;
		case MSG_PUBLISH_SUCCESS:// 活动发布成功
			// A public activity opens the list screen with currentItem 1. Otherwise
			// "data.activeId" is read from the response to open its detail screen. A parse failure
			// is only logged, and the draft is still cleared and the screen closed.
			if ("1".equals(isPublicEhome)) {
				showToast("提交成功，请耐心等待审核！");
				Intent intent = new Intent(this, MyActActivity.class);
				intent.putExtra("currentItem", 1);
				startActivity(intent);
			} else {
				try {
					JSONObject job = new JSONObject(message.obj.toString());
					String activeId = job.getJSONObject("data").getString("activeId");
					Intent intent = new Intent(this, ActiveDetailActivity.class);
					intent.putExtra("activeId", activeId);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (!isEdit) {
				// Storing "" rather than removing the key works because initViews treats an empty
				// value as no draft.
				prefs.edit().putString("active", "").commit();// 清除保存的活动草稿
			}
			closeActivity2();
			break;
		case MSG_COVER_URL:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			// obj holds the full URL built in uploadCover, which validateDetail later finds to
			// accept an image-only description.
			descEditor.insertImage(Uri.parse(message.obj.toString()));
			break;
		}
	}

	/**
	 * 验证基本信息
	 */
	private boolean validateBasicInfo() {
		// Checks run in order and stop at the first failure, which shows its own toast. Name,
		// phone and limit are read from their fields here, and these become the values
		// publishActive sends.
		if (coverBitmap == null && bannerId == null) {
			showToast("请上传活动封面");
			return false;
		}

		activeName = nameEdit.getText().toString().trim();
		if (StringUtils.isEmpty(activeName)) {
			showToast("请输入活动名称");
			return false;
		}

		if (StringUtils.isEmpty(startTimeText)) {
			showToast("请选择活动开始时间");
			return false;
		}

		if (StringUtils.isEmpty(endTimeText)) {
			showToast("请选择活动结束时间");
			return false;
		}

		// The order of start and end is checked by DateUtils on the "yyyy-MM-dd HH:mm" strings.
		if (!DateUtils.isBeforeMinute(startTimeText, endTimeText)) {
			showToast("结束时间不能早于开始时间");
			return false;
		}

		if (StringUtils.isEmpty(addressType)) {
			showToast("请选择活动地点");
			return false;
		}

		phone = phoneEdit.getText().toString().trim();
		if (StringUtils.isEmpty(phone)) {
			showToast("请输入咨询电话");
			return false;
		} 
		
		peopleLimit = peopleLimitEdit.getText().toString().trim();
		try {
			// The limit is optional. "0" and "100001" fail the range check. "abc" or an
			// out-of-int-range value such as "99999999999" throws NumberFormatException and gets
			// the same toast.
			if (!StringUtils.isEmpty(peopleLimit) && (Integer.parseInt(peopleLimit) <= 0 || Integer.parseInt(peopleLimit) > 100000)) {
				showToast("人数限制范围在1-100000");
				return false;
			}
		} catch (NumberFormatException e) {
			showToast("人数限制范围在1-100000");
			return false;
		}
		return true;
	}

	/**
	 * 验证活动详情
	 */
	private boolean validateDetail() {
		// A description passes if its stripped text is non-empty or it contains an uploaded image
		// URL, so an image-only description is accepted.
		activeDetails = descEditor.getHtml();
		if (!activeDetails.contains(ApiUrls.HTTP_URL_NEW_FILE) && StringUtils.isEmpty(CommonUtil.stripHtml(activeDetails))) {
			showToast("请编辑活动介绍");
			return false;
		}

		return true;
	}

	/**
	 * 验证发布时间
	 */
	private boolean validatePublishTime() {
		// A publish time is required only in scheduled mode. Immediate publish sends an empty
		// publicTime.
		if (pubTimeCheck.isChecked() && StringUtils.isEmpty(publicTime)) {
			showToast("请设置活动发布时间");
			return false;
		}

		return true;
	}

	/**
	 * 从相册中挑选封面图
	 */
	private void openImagePicker() {
		Intent intent = new Intent(this, MultiImageSelectorActivity.class);
		// whether show camera
		intent.putExtra("show_camera", true);
		// The crop extras ask for a 3:2 aspect at 300 by 200. onActivityResult reads the result as
		// a Bitmap under "data".
		intent.putExtra("select_count_mode", 0);
		// crop
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 2);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 200);
		startActivityForResult(intent, REQUEST_COVER_PICK);
	}

	/**
	 * 内容编辑拍照插入
	 */
	private void openCameraPicker() {
		Intent intent = new Intent(this, MultiImageSelectorActivity.class);
		// whether show camera
		intent.putExtra("show_camera", true);
		// Same picker with no crop extras. The result comes back as a path list under
		// "select_result".
		intent.putExtra("select_count_mode", 0);
		startActivityForResult(intent, REQUEST_MULTI_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The three branches are independent and keyed by request code, and each acts only on
		// RESULT_OK.
		super.onActivityResult(requestCode, resultCode, data);

		// 获取封面图
		if (requestCode == REQUEST_COVER_PICK && resultCode == Activity.RESULT_OK) {
			try {
				// If there are no extras or the bitmap is missing, the exception is swallowed or
				// the null skipped, and the previous cover is kept.
				coverBitmap = (Bitmap) data.getExtras().getParcelable("data");
				if (coverBitmap != null) {
					coverImage.setVisibility(View.VISIBLE);
					openCameraButton.setVisibility(View.GONE);
					coverImage.setImageBitmap(coverBitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 编辑框中添加图片
		if (requestCode == REQUEST_MULTI_IMAGE && resultCode == Activity.RESULT_OK) {
			// Only the first selected path is used. The loading dialog shown here is closed by
			// MSG_COVER_URL or MSG_UPLOAD_ERROR.
			ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
			if (pathList != null && pathList.size() > 0) {
				String imgPath = pathList.get(0);
				if (!StringUtils.isEmpty(imgPath)) {
					if (mLoadingDialog == null) {
						mLoadingDialog = new LoadingDialog(this);
					}
					mLoadingDialog.show();

					// Compression success hands the file to the worker as MSG_FILE_READY, and
					// uploadCover runs there. Failure goes straight to the UI as MSG_UPLOAD_ERROR.
					ImageCompressor.compress(this, new File(imgPath)).setSampleSize(4).setQuality(80).launch(new CompressListener() {
						@Override
						public void onStart() {

						}

						@Override
						public void onSuccess(File file) {
							Message message = Message.obtain();
							message.obj = file;
							message.what = MSG_FILE_READY;
							sendWorkerMessage(message);
						}

						@Override
						public void onError(Throwable e) {
							Message message = new Message();
							message.obj = "图片压缩出现错误";
							message.what = MSG_UPLOAD_ERROR;
							sendUiMessage(message);
						}
					});
				}
			}
		}
		// 活动地址选择回调
		if (requestCode == REQUEST_ADDRESS_PICK && resultCode == Activity.RESULT_OK) {
			// getAddress supplies the base address sent as activeAddress, and getName is both
			// shown and sent as detailAddress.
			ActivityPlace activityPlace = (ActivityPlace) data.getSerializableExtra("address");
			if (activityPlace != null) {
				addressText = activityPlace.getAddress();// 基本地址
				detailAddress = activityPlace.getName();// 详细地址
				longitude = activityPlace.getLocation().getLng();// 经度
				latitude = activityPlace.getLocation().getLat();// 纬度
				addressView.setText(activityPlace.getName());
				addressView.setTextColor(ContextCompat.getColor(this, R.color.title_sub));
				if (!isEdit) {
					activeDraft.setActiveAddress(addressText);
					activeDraft.setDetailAddress(detailAddress);
					activeDraft.setLatitude(latitude);
					activeDraft.setLongitude(longitude);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// 第一页时确认是否退出, 其他页返回上一页
		if (currentPage == 0) {
			// The right button is disabled while the dialog is open so the next step cannot run.
			// Cancel enables it again, and confirm saves the draft for a new activity before
			// closing.
			mToolbarRight.setEnabled(false);
			TipDialog tipDialog = new TipDialog(this, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.dialog_btn_cancel:
						mToolbarRight.setEnabled(true);
						break;
					case R.id.dialog_btn_sure:
						if (!isEdit) {
							prefs.edit().putString("active", gson.toJson(activeDraft)).commit();// 保存活动草稿
						}
						closeActivity2();
						break;
					}
				}
			});
			tipDialog.setMessageText("活动未提交，确定退出发布吗？");
			tipDialog.setSureText("不想发布了");
			tipDialog.setCancelable(false);
			tipDialog.setCanceledOnTouchOutside(false);
			tipDialog.show();
		} else if (currentPage > 0) {
			// On pages 1 and 2, back moves one page back and restores the next-step label without
			// validating.
			hideSoftInput(this);
			currentPage--;
			mToolbarRight.setText("下一步");
			vp_pub_active.setCurrentItem(currentPage);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the page index and the description HTML are saved. The other fields are rebuilt by
		// initViews from the bean or the draft.
		outState.putInt("pageNo", currentPage);
		outState.putString("activeDetails", activeDetails);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// A bundle without "pageNo" gives 0, the first page.
		currentPage = savedInstanceState.getInt("pageNo");
		vp_pub_active.setCurrentItem(currentPage);

		activeDetails = savedInstanceState.getString("activeDetails");
		descEditor.setHtml(activeDetails);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// 选择封面图片时，判断读取存储权限
		if (requestCode == REQUEST_PICK_PHOTO_PERMISSION && grantResults != null && grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
			// Only a grant reopens the picker. A denial leaves the page as it was.
			openImagePicker();
		}
	}
}
