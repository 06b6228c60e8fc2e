/*
 * Shows a three-page image guide with a row of indicator dots, then opens MainActivity. onCreate
 * goes full screen, binds the views, and builds one full-screen page and one dot per guide
 * drawable. A page listener moves the highlighted dot, tracked by currentPosition. Selecting the
 * last page posts a delayed message that starts MainActivity and finishes this screen. Pressing
 * back removes that pending message, and destroying the activity removes every pending message, so
 * navigation does not fire after the user leaves.
 */
package com.norvalia.ehome.app.ui.other.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.AppDataCache;
import com.norvalia.ehome.app.ViewPagerAdapter;
import com.norvalia.ehome.app.ui.main.MainActivity;
import com.norvalia.ehome.app.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends AppCompatActivity {
    private static final int MSG_FINISH_GUIDE = 1;
    @BindView(R.id.vp_welcome)
    ViewPager mVpWelcome;
    @BindView(R.id.ll_container)
    LinearLayout mLlContainer;
    private List<View> pageViews = new ArrayList<>();
    private List<Integer> guideImageIds = new ArrayList<>();
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_welcome);
        // Binding must follow setContentView because the views are found in the inflated layout.
        // initGuide needs mVpWelcome and mLlContainer to be set.
        ButterKnife.bind(this);
        initGuide();
    }

    public void initGuide() {
        // Sets both preferences in AppDataCache to true each time the guide is shown.
        AppDataCache.getInstance().setShake(true);
        AppDataCache.getInstance().setVoice(true);

        guideImageIds.add(R.drawable.guide_01);
        guideImageIds.add(R.drawable.guide_02);
        guideImageIds.add(R.drawable.guide_03);

        // One params object is shared by every dot: a 6dp square with 3dp side margins, so
        // neighbouring dots sit 6dp apart.
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                DisplayUtils.dpToPx(6.0F),
                DisplayUtils.dpToPx(6.0F));
        containerParams.setMargins(DisplayUtils.dpToPx(3.0F), 0, DisplayUtils.dpToPx(3.0F), 0);


        // Page i and dot child i are created in the same pass, so pager positions map directly
        // onto dot indexes in the listener.
        for (int i = 0; i < guideImageIds.size(); i++) {
            ImageView image = new ImageView(this);
            image.setImageResource(guideImageIds.get(i));
            image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            pageViews.add(image);

            ImageView dotView = new ImageView(this);
            // Dot 0 starts highlighted, matching the pager's first page and currentPosition's
            // default of 0.
            if (i == 0) {
                dotView.setImageResource(R.drawable.ic_welcome_cur_dot);
            } else {
                dotView.setImageResource(R.drawable.ic_welcome_dot);
            }

            dotView.setScaleType(ImageView.ScaleType.FIT_XY);
            mLlContainer.addView(dotView, containerParams);
        }

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(pageViews);
        mVpWelcome.setAdapter(viewPagerAdapter);
        mVpWelcome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((ImageView) mLlContainer.getChildAt(currentPosition)).setImageResource(R.drawable.ic_welcome_dot);
                ((ImageView) mLlContainer.getChildAt(position)).setImageResource(R.drawable.ic_welcome_cur_dot);
                // The old highlight is cleared through currentPosition before it is overwritten
                // with the new position.
                currentPosition = position;
                // With three images, selecting position 2 posts the finish message 300 ms later.
                if (currentPosition == guideImageIds.size() - 1) {
                    handler.sendEmptyMessageDelayed(MSG_FINISH_GUIDE, 300);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                          int positionOffsetPixels) {
            }
        });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FINISH_GUIDE:
                    goToMain();
                default:
                    break;
            }
        }
    };

    /**
     * Finishing keeps the guide off the back stack, so back from MainActivity does not return to
     * it.
     */
    private void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Without this, a finish message still pending would start MainActivity after the user has
        // backed out.
        handler.removeMessages(MSG_FINISH_GUIDE);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message, so none runs against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
