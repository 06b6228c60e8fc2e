package com.norvalia.ehome.app.ui.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.igexin.sdk.PushManager;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.BottomBarBadge;
import com.roughike.bottombar.BottomBarTab;
import com.roughike.bottombar.OnTabClickListener;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.ChatSocketManager;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.RequestParams;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.StatusBarHelper;
import com.norvalia.ehome.app.StoragePaths;
import com.norvalia.ehome.app.VersionBean;
import com.norvalia.ehome.app.chat.activity.RepeatLoginActivity;
import com.norvalia.ehome.app.ui.marriage.activity.BaseInfoActivity;
import com.norvalia.ehome.app.ui.marriage.activity.MarriageActivity;
import com.norvalia.ehome.app.ui.me.activity.JoinUnionActivity;
import com.norvalia.ehome.app.ui.other.login.BindingPhoneActivity;
import com.norvalia.ehome.app.ui.other.login.LoginActivity;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.DeviceUtils;
import com.norvalia.ehome.app.utils.NetworkUtils;
import com.norvalia.ehome.app.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MainActivity extends AppCompatActivity {

    private static final String LOG_TAG = "MainActivity";
    public static final String MESSAGE_LOCALDB_LOADED = "MESSAGE_LOCALDB_LOADED";
    public static final String MESSAGE_LOCAL_LOADED = "MESSAGE_LOCAL_LOADED";
    public static final String MESAGE_UNREAD = "MESAGE_UNREAD";
    private static final int MSG_VERSION_CHECK = 102;

    private static final int MSG_VERSION_CHECK_FAILED = 103;

    private ActionReceiver receiver = new ActionReceiver();
    private MainHomePageFragment homeFragment;
    private MainDiscoverPageFragment discoverFragment;
    private MainMessagePageFragment messageFragment;
    private MainMinePageFragment mineFragment;
    private BottomBar bottomBar;
    private int pendingTab = TAB_HOME;
    private int currentTab = TAB_HOME;
    private boolean homeAdded = false;
    private boolean messageAdded = false;
    private boolean discoverAdded = false;
    private boolean mineAdded = false;
    private static final int TAB_HOME = 0;
    private static final int TAB_DISCOVER = 1;
    private static final int TAB_MARRIAGE = 2;
    private static final int TAB_MESSAGE = 3;
    private static final int TAB_MINE = 4;
    private String pageName = "";
    private static final int REQUEST_MARRIAGE = 106;
    BottomBarBadge messageBadge;
    String skinPath;
    private SharedPreferences preferences;

    public String getPageName() {
        return pageName;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutInflater().inflate(R.layout.activity_main, null));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            StatusBarHelper tintManager = new StatusBarHelper(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.transparent));
            findViewById(android.R.id.content).setFitsSystemWindows(true);
        }

        // 保存在应用私有目录
        skinPath= new File(getFilesDir(), "ehome-skin.apk").getPath();
        registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
        registerReceiver(receiver, new IntentFilter("android.net.wifi.WIFI_STATE_CHANGED"));
        registerReceiver(receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        //切换tab
        registerReceiver(receiver, new IntentFilter("switch_tab"));
        registerReceiver(receiver, new IntentFilter("com.message.num"));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MainActivity.MESSAGE_LOCALDB_LOADED);
        intentFilter.addAction(MainActivity.MESSAGE_LOCAL_LOADED);
        intentFilter.addAction(MainActivity.MESAGE_UNREAD);
        intentFilter.addAction("com.update.mine.message.redhot.stasus");
        intentFilter.addAction("com.update.cricle.redhot.stasus");
        intentFilter.addAction("com.approve.add.friend");
        intentFilter.addAction("com.notification.connect");
        intentFilter.addAction("action_repeat_login");
        intentFilter.addAction("refrese_contact_broadcast");
        registerReceiver(receiver, intentFilter);


        initBottomBar(savedInstanceState);
        initServices();

    }
    private void initBottomBar(Bundle savedInstanceState) {

        bottomBar = BottomBar.attach(this, savedInstanceState);
        bottomBar.noTopOffset();
        bottomBar.noNavBarGoodness();
        bottomBar.useFixedMode();
        if (CommonUtil.getArchivePackageName(this,skinPath)==null) {// 没有皮肤包时使用默认图标
            BottomBarTab node_home = new BottomBarTab(R.drawable.selector_rb_home,
                    R.string.main_item1);
            BottomBarTab node_discover = new BottomBarTab(R.drawable.selector_rb_discover,
                    R.string.main_item2);
            BottomBarTab node_marriage = new BottomBarTab(R.drawable.selector_rb_marriage,
                    R.string.main_item3);
            BottomBarTab node_message = new BottomBarTab(R.drawable.selector_rb_message,
                    R.string.main_item4);
            BottomBarTab node_mine = new BottomBarTab(R.drawable.selector_rb_mine,
                    R.string.main_item5);
            bottomBar.setItems(node_home, node_discover, node_marriage, node_message, node_mine);
            bottomBar.setActiveTabColor("#FCC825");
        }else{
            // 换肤更改tab的图标
            Drawable bottom_node_home =CommonUtil.loadExternalResources(this,skinPath).getDrawable(CommonUtil.getResourceIdFromDex(this, skinPath,CommonUtil.getArchivePackageName(this,skinPath), "selector_rb_home"));
            BottomBarTab node_home = new BottomBarTab(bottom_node_home,
                    R.string.main_item1);

            Drawable bottom_node_marriage = CommonUtil.loadExternalResources(this,skinPath).getDrawable(CommonUtil.getResourceIdFromDex(this, skinPath,CommonUtil.getArchivePackageName(this,skinPath), "selector_rb_marriage"));
            BottomBarTab node_marriage = new BottomBarTab(bottom_node_marriage,
                    R.string.main_item3);

            Drawable bottom_node_discover = CommonUtil.loadExternalResources(this,skinPath).getDrawable(CommonUtil.getResourceIdFromDex(this, skinPath,CommonUtil.getArchivePackageName(this,skinPath), "selector_rb_discover"));
            BottomBarTab node_discover = new BottomBarTab(bottom_node_discover,
                    R.string.main_item2);

            Drawable bottom_node_mine = CommonUtil.loadExternalResources(this,skinPath).getDrawable(CommonUtil.getResourceIdFromDex(this, skinPath,CommonUtil.getArchivePackageName(this,skinPath), "selector_rb_mine"));
            BottomBarTab node_mine = new BottomBarTab(bottom_node_mine,
                    R.string.main_item5);

            bottomBar.setItems(node_home, node_discover, node_marriage, new BottomBarTab(R.drawable.selector_rb_message, R.string.main_item4), node_mine);
            bottomBar.setActiveTabColor("#238E19");

        }
        messageBadge = bottomBar.makeBadgeForTabAt(TAB_MESSAGE, "#FF0000", 0);
        messageBadge.hide();

        bottomBar.setOnTabClickListener(new OnTabClickListener() {

            @Override
            public void onTabSelected(int position) {
                switch (position) {
                    case TAB_HOME:
                        switchFragment(TAB_HOME);
                        break;
                    case TAB_DISCOVER:
                        switchFragment(TAB_DISCOVER);
                        break;
                    case TAB_MARRIAGE:
                        openMarriage();
                        break;
                    case TAB_MESSAGE:
                        switchFragment(TAB_MESSAGE);
                        break;
                    case TAB_MINE:
                        switchFragment(TAB_MINE);
                        break;
                }
            }

            @Override
            public void onTabReSelected(int position) {
                switch (position) {
                    case TAB_HOME:
                        switchFragment(TAB_HOME);
                        break;
                    case TAB_DISCOVER:
                        switchFragment(TAB_DISCOVER);
                        break;
                    case TAB_MARRIAGE:
                        openMarriage();
                        break;
                    case TAB_MESSAGE:
                        switchFragment(TAB_MESSAGE);
                        break;
                    case TAB_MINE:
                        switchFragment(TAB_MINE);
                        break;
                }
            }
        });


        bottomBar.mapColorForTab(TAB_HOME, android.support.v4.content.ContextCompat.getColor(this, R.color.colorAccent));
        bottomBar.mapColorForTab(TAB_DISCOVER, android.support.v4.content.ContextCompat.getColor(this, R.color.colorAccent));
        bottomBar.mapColorForTab(TAB_MARRIAGE, android.support.v4.content.ContextCompat.getColor(this, R.color.colorAccent));
        bottomBar.mapColorForTab(TAB_MESSAGE, android.support.v4.content.ContextCompat.getColor(this, R.color.colorAccent));
        bottomBar.mapColorForTab(TAB_MINE, android.support.v4.content.ContextCompat.getColor(this, R.color.colorAccent));
    }
    public void openMarriage() {
        if (!AppDataCache.getInstance().isLoggedIn()) {
            //界面跳转
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("isMarriage", "1");
            startActivityForResult(intent, REQUEST_MARRIAGE);
        } else if (AppDataCache.getInstance().getPhone() != null && AppDataCache.getInstance().getPhone().length() == 11) {

            if (StringUtils.isEmpty(AppDataCache.getInstance().getAppUser().getMarriageInfoId())) {

                Intent intent = new Intent(this, BaseInfoActivity.class);
                startActivityForResult(intent, REQUEST_MARRIAGE);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                Intent intent = new Intent(this, MarriageActivity.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

        } else {

            Intent intent = new Intent(this, BindingPhoneActivity.class);
            intent.putExtra("isMarriage", "1");
            startActivityForResult(intent, REQUEST_MARRIAGE);
        }
    }

    private void switchFragment(final int position) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (currentTab != TAB_MARRIAGE) {
            if (currentTab != position) {
                ft.hide(getFragment(currentTab));
            }
        }
        if (currentTab == TAB_DISCOVER) {
            getFragment(currentTab).setMenuVisibility(false);// 当页面切换到时就设置对用户不可见
            getFragment(currentTab).setUserVisibleHint(false);
        }
        switch (position) {
            case TAB_HOME:
                if (homeAdded) {
                    ft.show(getFragment(position));
                } else {
                    ft.add(R.id.fragmentContainer, getFragment(position));
                    homeAdded = true;
                }
                break;
            case TAB_DISCOVER:
                if (discoverAdded) {
                    ft.show(getFragment(position));
                } else {
                    ft.add(R.id.fragmentContainer, getFragment(position));
                    discoverAdded = true;
                }
                getFragment(position).setMenuVisibility(true);
                getFragment(position).setUserVisibleHint(true); // 当切换到时设置对用户可见
                break;
            case TAB_MESSAGE:
                if (messageAdded) {
                    ft.show(getFragment(position));
                } else {
                    ft.add(R.id.fragmentContainer, getFragment(position));
                    messageAdded = true;
                }
                break;
            case TAB_MINE:
                if (mineAdded) {
                    ft.show(getFragment(position));
                } else {
                    ft.add(R.id.fragmentContainer, getFragment(position));
                    mineAdded = true;

                }
                mineFragment.refreshCounts();
                break;
        }
        ft.commitAllowingStateLoss();
        currentTab = position;
    }


    private Fragment getFragment(int position) {

        Fragment fragment = null;
        switch (position) {
            case TAB_HOME:
                if (homeFragment == null) {
                    homeFragment = new MainHomePageFragment();

                }
                fragment = homeFragment;
                break;
            case TAB_DISCOVER:
                if (discoverFragment == null) {
                    discoverFragment = new MainDiscoverPageFragment();
                }
                fragment = discoverFragment;
                break;
            case TAB_MESSAGE:
                if (messageFragment == null) {
                    messageFragment = new MainMessagePageFragment();
                }
                fragment = messageFragment;
                break;
            case TAB_MINE:
                if (mineFragment == null) {
                    mineFragment = new MainMinePageFragment();
                }
                fragment = mineFragment;
                break;
        }
        return fragment;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        bottomBar.onSaveInstanceState(outState);
    }

    private class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.net.wifi.WIFI_STATE_CHANGED".equals(action)) {
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                Log.i(LOG_TAG, "wifiState" + wifiState);
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        break;
                    case WifiManager.WIFI_STATE_DISABLING:
                        break;
                }
            }
            /**
             * 监听wifi连接状态的变化
             */
            if ("android.net.wifi.STATE_CHANGE".equals(action)) {
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    boolean isConnected = state == NetworkInfo.State.CONNECTED;
                    Log.i(LOG_TAG, "isConnected" + isConnected);
                }
            }
            /**
             * 监听网络连接，包括wifi和移动数据的打开和关闭,以及连接上可用的连接都会接到监听
             */
            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                //获取联网状态的NetworkInfo对象
                NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (info != null) {
                    if (NetworkInfo.State.CONNECTED == info.getState() && info.isAvailable()) {
                        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_MOBILE) {
                            Log.i(LOG_TAG, networkName(info.getType()) + "连上");
                        }
                    } else {
                        Log.i(LOG_TAG, networkName(info.getType()) + "断开");
                    }
                    if (AppDataCache.getInstance().isLoggedIn() && NetworkUtils.isNetworkConnected(MainActivity.this)) {
                        ChatSocketManager.closeSocket();
                    }
                }
            }
            //切换tab
            if (action.equals("switch_tab")) {
                int tab = intent.getIntExtra("index", 0);
                bottomBar.selectTabAtPosition(tab, true);
            }

            if (action.equals("com.message.num")) {
                refreshUnreadCount();
            }
            if (action.equals("action_repeat_login")) {
                Intent intent1 = RepeatLoginActivity.createIntent(getApplicationContext());
                startActivity(intent1);
            }
        }
    }


    private String networkName(int networkType) {
        String name = "";
        if (networkType == ConnectivityManager.TYPE_MOBILE) {
            name = "3G数据";
        } else if (networkType == ConnectivityManager.TYPE_WIFI) {
            name = "WIFI 网络";
        }
        return name;

    }

    private void initServices() {
        checkAppVersion();//检测app版本更新
        refreshUnreadCount();//更新消息数量
        if (AppDataCache.getInstance().isLoggedIn()) {
            PushManager.getInstance().bindAlias(this, AppDataCache.getInstance().getUserId());
        }
    }


    public void setUnreadCount(int count) {
        if (count > 0) {
            messageBadge.setCount(count);
            messageBadge.setAnimationDuration(100);
            messageBadge.setAutoHideOnSelection(false);
            messageBadge.setAutoShowAfterUnSelection(true);
            messageBadge.show();
        } else {
            messageBadge.hide();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onKeyDown = true;
        // 处理返回键：退到后台而不是关闭
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.moveTaskToBack(true);
        } else {
            onKeyDown = super.onKeyDown(keyCode, event);
        }
        return onKeyDown;
    }

    /**
     * 升级提示
     */
    private void checkAppVersion() {
        HttpTask.post(ApiUrls.CHECK_APP, RequestParams.getInstance().buildDeviceParams("1"),
                new HttpHandler<String>("", String.class) {
                    @Override
                    public void onResult(String response, ResponseError error) {
                        if (ApiResponseUtils.isFailedResponse(response, error)) { // 接口结果错误
                            Message msg = new Message();
                            msg.what = MSG_VERSION_CHECK_FAILED;
                            msg.obj = ApiResponseUtils.getErrorMessage(MainActivity.this, response, error);
                            updateHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = MSG_VERSION_CHECK;
                            msg.obj = response;
                            updateHandler.sendMessage(msg);
                        }
                    }
                }, false, false, true);
    }

    /**
     * 更新数据
     */
    private void refreshUnreadCount() {
        setUnreadCount(AppDataCache.getInstance().getUnreadMsgNum());// 设置消息未读数量
    }


    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_VERSION_CHECK:
                    final VersionBean bean = ResponseParser.getInstance().parseVersion(msg.obj.toString());

                    final File file = new File(skinPath);
                    if ("0".equals(bean.getThemeIsOutDate())) {
                        if (!file.exists()) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    HttpURLConnection conn = null;
                                    FileOutputStream fos = null;
                                    InputStream is = null;
                                    try {
                                        URL url = new URL(ApiUrls.HTTP_URL_IMG_HOME + bean.getThemeFilepath());
                                        conn = (HttpURLConnection) url.openConnection();
                                        conn.setRequestProperty("User-Agent", "PacificHttpClient");
                                        conn.setConnectTimeout(10 * 1000);
                                        conn.setReadTimeout(20 * 1000);
                                        int size = conn.getContentLength();// 根据响应获取文件大小
                                        is = conn.getInputStream();
                                        File tmp = new File(file.getPath() + ".tmp");
                                        fos = new FileOutputStream(tmp, false);
                                        byte[] buffer = new byte[1024];
                                        int len;
                                        while ((len = is.read(buffer)) > 0) {
                                            fos.write(buffer, 0, len);
                                        }
                                        fos.close();
                                        if (size < 0 || tmp.length() == size) {
                                            tmp.renameTo(file);
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    } finally {
                                        try {
                                            if (conn != null) {
                                                conn.disconnect();
                                            }
                                            if (is != null) {
                                                is.close();
                                            }
                                            if (fos != null) {
                                                fos.close();
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                        }
                    } else {
                        // 删除皮肤文件
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (file != null && file.exists()) {
                                    file.delete();
                                }
                            }
                        }, 9000);
                    }
                    /**
                     * 如果搜索出来的app版本大于原来的版本更新
                     */
                    if (bean.getVersionId() > (DeviceUtils.getVersionCode(MainActivity.this))) {
                        Dialog dialog;
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.MyAlertDialogStyle2);
                        builder.setCancelable(false);
                        builder.setTitle("发现新版本" + bean.getVersionName());
                        String updateText = "更新说明：" + "\n" + bean.getIntroduce();
                        builder.setMessage(updateText);
                        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {

                                Uri uri = Uri.parse(ApiUrls.HTTP_URL_IMG + bean.getFilepath());
                                Intent updateIntent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(updateIntent);

                            }
                        });
                        //不是强制更新的版本可以稍后再说
                        if (!bean.getIsforce().equals("1")) {
                            builder.setNegativeButton("以后再说", null);
                            builder.setCancelable(true);
                        }
                        dialog = builder.create();
                        dialog.show();
                    }

                    break;
                case MSG_VERSION_CHECK_FAILED:
                    // 更新检查
                    Log.d(LOG_TAG, "检查版本更新失败");

                    break;
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MARRIAGE && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                // 登录、绑定手机或入会页面返回的状态
                String status = data.getStringExtra("status");
                if ("4".equals(status)) {
                    if (StringUtils.isEmpty(AppDataCache.getInstance().getAppUser().getMarriageInfoId())) {
                        Intent intent = new Intent(this, BaseInfoActivity.class);
                        startActivityForResult(intent, REQUEST_MARRIAGE);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else {
                        Intent intent = new Intent(this, MarriageActivity.class);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                } else if ("1".equals(status)) {
                    if (StringUtils.isEmpty(AppDataCache.getInstance().getAuditStatus())) {
                        Intent intent = new Intent(this, JoinUnionActivity.class);
                        intent.putExtra("isMarriage","1");
                        startActivityForResult(intent, REQUEST_MARRIAGE);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else {
                        Intent intent = new Intent(this, MarriageActivity.class);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                } else if ("2".equals(status)) {
                    Intent intent = new Intent(this, MarriageActivity.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else if ("3".equals(status)) {
                    if (StringUtils.isEmpty(AppDataCache.getInstance().getAppUser().getMarriageInfoId())) {
                        Intent intent = new Intent(this, BaseInfoActivity.class);
                        startActivityForResult(intent, REQUEST_MARRIAGE);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else {
                        Intent intent = new Intent(this, MarriageActivity.class);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                }
            }
        }
    }
}
