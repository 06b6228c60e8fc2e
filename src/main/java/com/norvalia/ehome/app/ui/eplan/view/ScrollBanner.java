/*
 * Cycles a list of fund records through two banner slots that take turns, each record showing
 * title, avatar, support and oppose amounts, a ratio bar and a date range. setList must be called
 * before startBanner. startBanner fills slot 2 from the first record and posts a repeating task on
 * a Handler. Each run of that task toggles which slot to fill and loads the next record into it.
 * It then animates both slots' translationY in opposite phases over 500 ms and reposts itself
 * after 6 seconds, until stopBanner removes it.
 */
package com.norvalia.ehome.app.ui.eplan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nineoldandroids.animation.ObjectAnimator;
import com.norvalia.ehome.app.FundRecordBean;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.utils.DisplayUtils;
import com.norvalia.ehome.app.utils.UrlUtils;
import com.norvalia.ehome.app.view.RoundImageView;

import java.util.List;

public class ScrollBanner extends LinearLayout {

    private TextView title1;
    private TextView title2;
    private TextView time1;
    private TextView time2;
    private TextView support1;
    private TextView support2;
    private TextView oppose1;
    private TextView oppose2;
    private RoundImageView avatar1;
    private RoundImageView avatar2;
    private ProgressBar progress1;
    private ProgressBar progress2;
    private RelativeLayout banner1Layout;
    private RelativeLayout banner2Layout;

    private DisplayImageOptions imageOptions;

    /**
     * Which slot the next run fills; toggled at the start of each run, so from false the first run
     * fills slot 1.
     */
    private boolean showFirst;
    /**
     * Position of the next record to show; wraps to 0 once it reaches the list size.
     */
    private int index = 0;
    /**
     * Vertical travel of each slide: 200 dp converted to pixels.
     */
    private int offsetDistance = DisplayUtils.dpToPx(200.0F);
    /**
     * Start and end translationY of each slot for the current run, in pixels.
     */
    private int translateStart1;
    private int translateEnd1;
    private int translateStart2;
    private int translateEnd2;
    private Runnable rotateTask;
    private Handler handler;
    private List<FundRecordBean> bannerList;

    public ScrollBanner(Context context) {
        this(context, null);
    }

    public ScrollBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.view_scroll_banner, this);
        title1 = (TextView) view.findViewById(R.id.title_tv1);
        title2 = (TextView) view.findViewById(R.id.title_tv2);
        time1 = (TextView) view.findViewById(R.id.time_tv1);
        time2 = (TextView) view.findViewById(R.id.time_tv2);
        support1 = (TextView) view.findViewById(R.id.support_tv1);
        support2 = (TextView) view.findViewById(R.id.support_tv2);
        progress1 = (ProgressBar) view.findViewById(R.id.progress_bar1);
        progress2 = (ProgressBar) view.findViewById(R.id.progress_bar2);
        oppose1 = (TextView) view.findViewById(R.id.oppose_tv1);
        oppose2 = (TextView) view.findViewById(R.id.oppose_tv2);
        avatar1 = (RoundImageView) view.findViewById(R.id.iv_user_head1);
        avatar2 = (RoundImageView) view.findViewById(R.id.iv_user_head2);
        banner1Layout = (RelativeLayout) view.findViewById(R.id.rl_banner1);
        banner2Layout = (RelativeLayout) view.findViewById(R.id.rl_banner2);

        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_me)
                .showImageOnFail(R.drawable.default_me)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        handler = new Handler();
        rotateTask = new Runnable() {
            @Override
            public void run() {
                showFirst = !showFirst;
                // Wrapping before the read means a list of 3 shows records 1, 2, 0, 1 and so on
                // after startBanner has shown record 0.
                if(index == bannerList.size()){
                    index = 0;
                }

                FundRecordBean record = bannerList.get(index++);
                if (showFirst) {
                    title1.setText(record.getTitle());
                    ImageLoader.getInstance().displayImage(UrlUtils.resolveUrl(record.getPortrait()), avatar1, imageOptions);
                    //init progress
                    float goodMoney = Math.round(record.getGoodMoney());
                    float badMoney = Math.round(record.getBadMoney());
                    support1.setText(record.getGoodMoney()+"");
                    oppose1.setText(record.getBadMoney()+"");
                    // Both rounded amounts at 0 give an even 50 instead of a 0 / 0 ratio;
                    // otherwise 30 and 10 give 30 / 40 * 100 = 75.
                    if (goodMoney + badMoney == 0) {
                        progress1.setProgress(50);
                    } else {
                        progress1.setProgress((int)((goodMoney / (goodMoney + badMoney)) * 100));
                    }
                    time1.setText(record.getBeginDate() + "-" + record.getEndDate());
                } else {
                    // Same filling as for slot 1, applied to slot 2.
                    title2.setText(record.getTitle());
                    ImageLoader.getInstance().displayImage(UrlUtils.resolveUrl(record.getPortrait()), avatar2, imageOptions);
                    //init progress
                    float goodMoney = Math.round(record.getGoodMoney());
                    float badMoney = Math.round(record.getBadMoney());
                    support2.setText(record.getGoodMoney()+"");
                    oppose2.setText(record.getBadMoney()+"");
                    if (goodMoney + badMoney == 0) {
                        progress2.setProgress(50);
                    } else {
                        progress2.setProgress((int)((goodMoney / (goodMoney + badMoney)) * 100));
                    }
                    time2.setText(record.getBeginDate() + "-" + record.getEndDate());
                }

                // When showFirst is true, slot 1 goes from 0 to -offsetDistance and slot 2 from
                // offsetDistance to 0; when false, slot 1 goes from offsetDistance to 0 and slot 2
                // from 0 to -offsetDistance.
                translateStart1 = showFirst ? 0 : offsetDistance;
                translateEnd1 = showFirst ? -offsetDistance : 0;
                ObjectAnimator.ofFloat(banner1Layout, "translationY", new float[]{
                        translateStart1, translateEnd1
                }).setDuration(500L).start();

                translateStart2 = showFirst ? offsetDistance : 0;
                translateEnd2 = showFirst ? 0 : -offsetDistance;
                ObjectAnimator.ofFloat(banner2Layout, "translationY", new float[]{
                        translateStart2, translateEnd2
                }).setDuration(500L).start();

                // Reposting from inside the task keeps the rotation running every 6000 ms.
                handler.postDelayed(rotateTask, 6000);
            }
        };
    }

    public List<FundRecordBean> getList() {
        return bannerList;
    }

    /**
     * Stores the given list itself, so later changes to it show up in the rotation.
     */
    public void setList(List<FundRecordBean> bannerList) {
        this.bannerList = bannerList;
    }

    /**
     * The list must be set and non-empty, since get(0) on an empty list throws. showFirst is not
     * reset, so a restart continues the slot alternation from where it stopped.
     */
    public void startBanner() {
        index = 0;
        FundRecordBean record = bannerList.get(index++);
        ImageLoader.getInstance().displayImage(UrlUtils.resolveUrl(record.getPortrait()), avatar2, imageOptions);
        title2.setText(record.getTitle());
        time2.setText(record.getBeginDate() + "-" + record.getEndDate());
        //init progress
        float goodMoney = Math.round(record.getGoodMoney());
        float badMoney = Math.round(record.getBadMoney());
        support2.setText(record.getGoodMoney()+"");
        oppose2.setText(record.getBadMoney()+"");
        if (goodMoney + badMoney == 0) {
            progress2.setProgress(50);
        } else {
            progress2.setProgress((int)((goodMoney / (goodMoney + badMoney)) * 100));
        }
        // The first rotation is posted without delay, so record 1 follows straight after.
        handler.post(rotateTask);
    }

    /**
     * Removes pending runs of the task; the banner keeps whatever it last showed.
     */
    public void stopBanner() {
        if (rotateTask != null) {
            handler.removeCallbacks(rotateTask);
        }
    }
}
