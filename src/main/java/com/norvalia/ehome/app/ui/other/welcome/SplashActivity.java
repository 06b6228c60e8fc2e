/*
 * Shows a full-screen splash image for two seconds, then picks the next screen. An animation that
 * keeps the alpha constant serves as the timer, and its end callback drives all navigation.
 * Without auto-login, a "firststart" flag in the "phone" preferences sends the first launch to
 * WelcomeActivity and every later launch to MainActivity. With auto-login, the login result is
 * posted as a Message to handler. The handler records the login state, starts ChatService on
 * success if it is not already running, and then opens MainActivity whatever the outcome.
 */
package com.norvalia.ehome.app.ui.other.welcome;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.norvalia.ehome.app.EhomeApplication;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ApiUrls;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.ApiResponseUtils;
import com.norvalia.ehome.app.RequestParams;
import com.norvalia.ehome.app.ResponseParser;
import com.norvalia.ehome.app.HttpTask;
import com.norvalia.ehome.app.ResponseError;
import com.norvalia.ehome.app.HttpHandler;
import com.norvalia.ehome.app.ui.main.MainActivity;
import com.norvalia.ehome.app.ui.main.service.ChatService;
import com.norvalia.ehome.app.utils.CommonUtil;
import com.norvalia.ehome.app.utils.DeviceUtils;
import com.norvalia.ehome.app.view.ToastHelper;

/**
 * 介绍：iHome启动画面,判断是否需要跳转到引导页
 * <p/>
 */
public class SplashActivity extends AppCompatActivity implements
        Animation.AnimationListener {
    private static final String TAG = SplashActivity.class.getSimpleName();
    private ImageView splashImage;
    private EhomeApplication application;
    private SharedPreferences preferences;
    /**
     * Codes the login callback uses to tell handler which outcome it is delivering.
     */
    private static final int MSG_LOGIN_SUCCESS = 1;
    private static final int MSG_LOGIN_FAILED = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        splashImage = (ImageView) findViewById(R.id.iv_splash);
        application = EhomeApplication.getInstance();

        // Alpha runs from 1.0 to 1.0, so the image never visibly changes; the animation only acts
        // as a 2000 ms delay that ends in onAnimationEnd.
        AlphaAnimation splashAnimation = new AlphaAnimation(1.0f, 1.0f);
        splashAnimation.setFillAfter(true);
        splashAnimation.setDuration(2000);
        splashAnimation.setAnimationListener(this);
        splashImage.startAnimation(splashAnimation);

    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // When application.isAutoLogin() is true, navigation waits for the auto-login result; otherwise it
        // happens immediately below.
        if (application.isAutoLogin()) {
            autoLogin();
        } else {
            SharedPreferences preference = getSharedPreferences("phone",
                    Context.MODE_PRIVATE);

            // The default of true makes a missing key, as on a fresh install, count as the first
            // start.
            boolean isFirstStart = preference.getBoolean("firststart", true);
            if (isFirstStart) {
                SharedPreferences.Editor editor = preference.edit();
                // The flag is cleared and committed synchronously before leaving. The next launch
                // therefore skips the guide even if the user abandons it.
                editor.putBoolean("firststart", false);
                editor.commit();

                startActivity(new Intent(SplashActivity.this,
                        WelcomeActivity.class));
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                // Finishing removes the splash from the back stack, so pressing back from the next
                // screen does not return here.
                this.finish();
            } else {
                startActivity(new Intent(SplashActivity.this,
                        MainActivity.class));
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                this.finish();
            }

        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    private void autoLogin() {
        // The device id is sent together with the stored credentials in the login request.
        final String imei = CommonUtil.getDeviceId(this);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Both values default to an empty string when nothing is saved, and the request is still
        // sent with them.
        String username = preferences.getString(
                "account_username", "");
        String password = preferences.getString(
                "account_password", "");
        // The result arrives in onResult and is handed on as a Message. All UI work and navigation
        // therefore run through handler on the thread that created it.
        HttpTask.post(ApiUrls.LOGIN,
                RequestParams.getInstance().buildLoginParams(username, password, imei),
                new HttpHandler<String>("", String.class) {
                    @Override
                    public void onResult(String response, ResponseError error) {

                        if (ApiResponseUtils.isFailedResponse(response, error)) {

                            // On failure, obj carries a readable error text built from the
                            // response and error, which the handler shows as a toast.
                            Message msg = new Message();
                            msg.what = MSG_LOGIN_FAILED;
                            msg.obj = ApiResponseUtils.getErrorMessage(
                                    SplashActivity.this, response, error);
                            handler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = MSG_LOGIN_SUCCESS;
                            // On success, obj carries the raw response string, which the handler
                            // parses into user info.
                            msg.obj = response;
                            handler.sendMessage(msg);
                        }
                    }
                }, false,
                false, true);
    }

    /**
     * Created while the activity is constructed, so it runs on the main thread. Both cases end at
     * MainActivity and finish the splash. They differ only in login state, user info and the chat
     * service.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOGIN_SUCCESS:
                    AppDataCache.getInstance().setLoggedIn(true);
                    ResponseParser.getInstance().parseUserInfo(msg.obj.toString());

                    // The service is looked up by its fully qualified class name and started only
                    // when it is not already running.
                    if (!CommonUtil.isServiceRunning(SplashActivity.this,"com.norvalia.ehome.app.ui.main.service.ChatService")) {
                        Intent service = new Intent(SplashActivity.this, ChatService.class);
                        startService(service);
                    }

                    startActivity(new Intent(SplashActivity.this,
                            MainActivity.class));
                    overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    SplashActivity.this.finish();
                    break;
                case MSG_LOGIN_FAILED:
                    AppDataCache.getInstance().setLoggedIn(false);
                    // A failed auto-login does not block startup: the user sees the error and
                    // continues logged out.
                    ToastHelper.showToast(SplashActivity.this,msg.obj.toString(),false);

                    startActivity(new Intent(SplashActivity.this,
                            MainActivity.class));
                    overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    SplashActivity.this.finish();
                    break;
                default:
                    break;
            }

        }
    };

}
