// Stand-in for the Umeng share SDK (a share service, not served). share() hands the content to the
// share service: it is logged, kept in SHARED (newest last) and answered with onResult(platform)
// through the app's UMShareListener on the main thread. open() shows a working share board: one
// button per platform of setDisplayList and per addButton entry; a tap closes the board and goes to
// the board callback, or, without one, shares to the tapped platform.
package com.umeng.socialize;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareAction {

    /** Every share handed to the share service, oldest first. */
    public static final List<Shared> SHARED = Collections.synchronizedList(new ArrayList<Shared>());

    private final Activity activity;
    private final ShareContent content = new ShareContent();
    private final List<SnsPlatform> boardEntries = new ArrayList<SnsPlatform>();
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private ShareBoardlistener boardCallback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withTitle(String title) {
        content.mTitle = title;
        return this;
    }

    public ShareAction withText(String text) {
        content.mText = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        content.mTargetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        content.mMedia = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        List<SnsPlatform> custom = new ArrayList<SnsPlatform>();
        for (SnsPlatform entry : boardEntries) {
            if (entry.mPlatform == null) {
                custom.add(entry);
            }
        }
        boardEntries.clear();
        for (SHARE_MEDIA media : platforms) {
            SnsPlatform entry = new SnsPlatform();
            entry.mShowWord = label(media);
            entry.mKeyword = media.name();
            entry.mPlatform = media;
            boardEntries.add(entry);
        }
        boardEntries.addAll(custom);
        return this;
    }

    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        SnsPlatform entry = new SnsPlatform();
        entry.mShowWord = showWord;
        entry.mKeyword = keyword;
        entry.mIcon = icon;
        entry.mGrayIcon = grayIcon;
        boardEntries.add(entry);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener boardCallback) {
        this.boardCallback = boardCallback;
        return this;
    }

    public void share() {
        final SHARE_MEDIA target = platform;
        final UMShareListener listener = callback;
        if (target == null) {
            Log.w("ShareAction", "share() without a platform");
            return;
        }
        SHARED.add(new Shared(target, content));
        Log.i("ShareAction", "shared to " + target + ": title=" + content.mTitle + ", text=" + content.mText
                + ", url=" + content.mTargetUrl + ", media=" + content.mMedia);
        // Only onResult is ever sent, posted to the main looper. Umeng's ShareAction reports a
        // share that fails or is abandoned through onError or onCancel, and this stub never calls
        // either of them.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(target);
                }
            }
        });
    }

    public void open() {
        final Dialog board = new Dialog(activity);
        board.setCanceledOnTouchOutside(true);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        for (final SnsPlatform entry : boardEntries) {
            TextView button = new TextView(activity);
            button.setText(entryText(entry));
            button.setTag(entry.mKeyword);
            button.setGravity(Gravity.CENTER_VERTICAL);
            button.setPadding(pad, pad, pad, pad);
            int icon = entry.mIcon == null ? 0
                    : activity.getResources().getIdentifier(entry.mIcon, "drawable", activity.getPackageName());
            if (icon != 0) {
                button.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
                button.setCompoundDrawablePadding(pad);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    board.dismiss();
                    if (boardCallback != null) {
                        boardCallback.onclick(entry, entry.mPlatform);
                    } else if (entry.mPlatform != null) {
                        setPlatform(entry.mPlatform).share();
                    }
                }
            });
            list.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        board.setContentView(list);
        board.show();
    }

    private String entryText(SnsPlatform entry) {
        if (entry.mPlatform != null) {
            return entry.mShowWord;
        }
        int id = activity.getResources().getIdentifier(entry.mShowWord, "string", activity.getPackageName());
        return id != 0 ? activity.getString(id) : entry.mShowWord;
    }

    /** One share as the share service got it. */
    public static final class Shared {

        public final SHARE_MEDIA platform;
        public final ShareContent content;

        Shared(SHARE_MEDIA platform, ShareContent content) {
            this.platform = platform;
            this.content = content;
        }
    }

    private static String label(SHARE_MEDIA media) {
        switch (media) {
            case WEIXIN:
                return "微信";
            case WEIXIN_CIRCLE:
                return "朋友圈";
            case QQ:
                return "QQ";
            case QZONE:
                return "QQ空间";
            case SINA:
                return "新浪微博";
            default:
                return media.name();
        }
    }
}
