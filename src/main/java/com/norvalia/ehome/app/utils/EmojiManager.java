/*
 * Turns text into SpannableStrings carrying emoji images, a colored leading hashtag and colored
 * reply prefixes, and builds the paged emoji picker data. loadEmojis reads lines through FileUtil,
 * fills the static emojiResNames map from text key to drawable name and the emoji list, then
 * splits the list into pages. The span methods look keys up in that map, so loadEmojis must run
 * before they can find any image. applyEmojiSpans resolves drawables by name through
 * getIdentifier. applyFaceSpans reads R.drawable fields by reflection and reuses animated
 * drawables through the table and vector the caller passes in.
 */
package com.norvalia.ehome.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ItemInfo;
import com.norvalia.ehome.app.FrameAnimationDrawable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * @ClassName:  EmojiManager 
 * @Description:表情管理
 */
public class EmojiManager {
    /**
     * Number of emoji cells per page; getEmojiPage pads each page to this count and then appends a
     * delete cell, so every page holds 21 items.
     */
    private int pageSize = 20;
    private List<ItemInfo> emojis = new ArrayList();
    /**
     * Static so the static applyFaceSpans can read it. parseEmojiList fills it with the second CSV
     * field as key and the first field, minus its extension, as value; when a key repeats, the
     * later line wins.
     */
    private static HashMap<String, String> emojiResNames=new HashMap<String, String>();
    /**
     * Compiled case-insensitively on every parseFaceText call, so a change takes effect on the
     * next call.
     */
    public static String zhengze = "";
    /**
     * Picker pages built by parseEmojiList; the list is cleared and rebuilt on each load.
     */
    public List<List<ItemInfo>> emojiLists = new ArrayList<List<ItemInfo>>();
    private static EmojiManager instance;

    private EmojiManager() {
    }

    /**
     * Creates the shared instance lazily on the first call.
     */
    public static EmojiManager getInstance() {
        if (instance == null) {
            instance = new EmojiManager();
        }
        return instance;
    }

    public SpannableString parseExpression(Context contenxt, String editContent) {
        SpannableString spannableString = new SpannableString(editContent);
        // The pattern is built anew on each call and passed to applyEmojiSpans, which scans from
        // offset 0.
        Pattern speechQuotePattern = Pattern.compile("", Pattern.CASE_INSENSITIVE);
        try {

            applyEmojiSpans(contenxt, spannableString, speechQuotePattern, 0);

            // Runs after the emoji spans on the same string, so a hashtag color and emoji images
            // can coexist.
            colorHashtag(spannableString, editContent);
        } catch (Exception e) {
            // Any exception, for example from bitmap decoding, is logged, and the string is
            // returned with whatever spans were already set.
            AppLogger.error("dealExpression", e.getMessage());
        }
        return spannableString;
    }

    public static void colorHashtag(SpannableString spannableString, String editContent) {

        if (!StringUtils.isEmpty(editContent)) {
            // head is the first character and index is the next '#' after position 0; for "#topic#
            // hi", index is 6 and the color covers 0..7, both hash marks included.
            String head = editContent.substring(0, 1);
            int index = editContent.indexOf("#", 1);
            if (("#".equals(head)) && (index > 0)) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(1, 173, 255));
                int start = 0;
                int end = index + 1;
                spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public SpannableString buildReplyText(Context contenxt, String replyAliasName, String replyContent, String editContent) {
        return buildReplyText(contenxt, replyAliasName, replyContent, editContent, null);
    }

    public SpannableString buildReplyText(Context contenxt, String aliasName, String replyContent, String editContent, String replyPublishAcc) {
        StringBuilder sb = new StringBuilder();
        int replyRefSpanLength = 0;
        int commentRefSpanLength = 0;
        // The "||" and "@" marks are added only when both acc and alias are present, and the span
        // lengths include them.
        if (!StringUtils.isEmpty(replyPublishAcc)) {
            if (!StringUtils.isEmpty(aliasName)) {
                replyPublishAcc = replyPublishAcc + "||";
            }
            replyRefSpanLength = replyPublishAcc.length();
            sb.append(replyPublishAcc);
        }
        if (!StringUtils.isEmpty(aliasName)) {
            if (!StringUtils.isEmpty(replyPublishAcc)) {
                aliasName = "@" + aliasName;
            }
            commentRefSpanLength = aliasName.length();
            sb.append(aliasName);
        }
        if (!StringUtils.isEmpty(replyContent)) {
            sb.append("");
            sb.append(replyContent);
        }
        if (!StringUtils.isEmpty(editContent)) {
            sb.append(":");
            sb.append(editContent);
        }
        SpannableString spannableString = new SpannableString(sb.toString());
        Pattern speechQuotePattern = Pattern.compile("", Pattern.CASE_INSENSITIVE);
        try {

            applyEmojiSpans(contenxt, spannableString, speechQuotePattern, 0);


            if (!StringUtils.isEmpty(aliasName)) {
                // The alias span starts right after the account part, so its start offset is
                // replyRefSpanLength.
                spannableString.setSpan(new ForegroundColorSpan(contenxt.getResources().getColor(R.color.public_list_reply_to_comment_text)), replyRefSpanLength, replyRefSpanLength + commentRefSpanLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            if (!StringUtils.isEmpty(replyContent)) {
                // If an offset falls beyond the text, setSpan throws; the catch below logs it, and
                // the spans already set remain.
                spannableString.setSpan(new ForegroundColorSpan(contenxt.getResources().getColor(R.color.public_list_reply_to_comment_text)), commentRefSpanLength + 2, commentRefSpanLength + 2 + replyContent.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        } catch (Exception e) {
            AppLogger.error("dealExpression", e.getMessage());
        }
        return spannableString;
    }

    /**
     * Returns null for empty content. Otherwise a 24sp square image of resId covers the whole
     * text, so the characters are drawn as that single icon.
     */
    public SpannableString buildIconText(Context contenxt, int resId, String content) {
        SpannableString spannableString = null;
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        Bitmap bitmap = BitmapFactory.decodeResource(contenxt.getResources(), resId);
        int iconWidth = DisplayUtils.spToPx(contenxt, 24);
        int iconHeight = iconWidth;
        // Width and height are equal, so the bitmap is forced square whatever the drawable's
        // aspect ratio.
        Bitmap newBitMap = Bitmap.createScaledBitmap(bitmap, iconWidth, iconHeight, true);
        ImageSpan imageSpan = new ImageSpan(contenxt, newBitMap);
        spannableString = new SpannableString(content);
        spannableString.setSpan(imageSpan, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Each call rescans from the start of the string and skips matches before startIndex, as well
     * as keys with no mapped name or drawable. It spans the first usable match, recurses with
     * startIndex at that match's end, then breaks, so each recursion level places one emoji. With
     * keys at 0..3 and 5..8, the first call spans 0..3, and the nested call skips 0 and spans
     * 5..8.
     */
    private void applyEmojiSpans(Context contenxt, SpannableString spannableString, Pattern speechQuotePattern, int startIndex) throws Exception {
        Matcher matcher = speechQuotePattern.matcher(spannableString);
        while (matcher.find()) {
            String key = matcher.group();
            // Matches before startIndex were already handled by outer calls.
            if (matcher.start() < startIndex) {
                continue;
            }
            String resName = emojiResNames.get(key);
            if (TextUtils.isEmpty(resName)) {
                continue;
            }
            // getIdentifier returns 0 for an unknown name, so such keys stay as plain text.
            int resId = contenxt.getResources().getIdentifier(resName, "drawable", contenxt.getPackageName());
            if (resId == 0) {
                continue;
            }
            Bitmap bitmap = BitmapFactory.decodeResource(contenxt.getResources(), resId);
            int iconWidth = DisplayUtils.spToPx(contenxt, 20);
            int iconHeight = iconWidth;
            Bitmap newBitMap = Bitmap.createScaledBitmap(bitmap, iconWidth, iconHeight, true);
            ImageSpan imageSpan = new ImageSpan(contenxt, newBitMap);
            int end = matcher.start() + key.length();

            spannableString.setSpan(imageSpan, matcher.start(), end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // No recursion when the emoji ends the text, since no later match can exist.
            if (end < spannableString.length()) {
                applyEmojiSpans(contenxt, spannableString, speechQuotePattern, end);
            }
            // Stops this level, because the recursive call has already covered the rest of the
            // text.
            break;
        }
    }

    public void loadEmojis(Context contenxt) {

        // The lines come from FileUtil.readEmojiList; if it returns null, the earlier data stays
        // in place.
        List<String> list = FileUtil.readEmojiList(contenxt);
        parseEmojiList(list, contenxt);
    }

    private void parseEmojiList(List<String> list, Context contenxt) {
        if (list == null) {
            return;
        }
        // Only the lists are cleared; emojiResNames keeps keys from earlier loads.
        emojis.clear();
        emojiLists.clear();
        try {
            for (String temp : list) {
                String[] sets = temp.split(",");
                // Each line is a file name and a key separated by a comma; for "smile.png,k1",
                // "k1" maps to "smile". A line with no comma or no '.' throws, and the catch below
                // stops the whole load before any pages are built.
                String resName = sets[0].substring(0, sets[0].lastIndexOf("."));
                // The key is mapped before the drawable check, so it stays in the map even when no
                // drawable exists.
                emojiResNames.put(sets[1], resName);
                int resId = contenxt.getResources().getIdentifier(resName, "drawable", contenxt.getPackageName());
                if (resId == 0) {
                    continue;
                }
                ItemInfo info = new ItemInfo();
                info.setItemId(resId);
                info.setItemName(sets[1]);
                info.setItemValue(resName);
                emojis.add(info);
            }

            // Integer division plus 0.1 and then ceil always adds one page: 45 items give 2.1 and
            // so 3 pages; 40 items also give 3, the last made only of blank cells; 0 items give 1
            // blank page.
            int page = (int) Math.ceil(emojis.size() / pageSize + 0.1);
            for (int i = 0; i < page; i++) {
                emojiLists.add(getEmojiPage(i));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<ItemInfo> getEmojiPage(int page) {
        // The page count keeps startIndex at or below emojis.size(), so subList receives valid
        // bounds after endIndex is clamped.
        int startIndex = page * pageSize;
        int endIndex = startIndex + pageSize;

        if (endIndex > emojis.size()) {
            endIndex = emojis.size();
        }

        List list = new ArrayList();
        list.addAll(emojis.subList(startIndex, endIndex));

        // Short pages are filled with empty ItemInfo cells up to pageSize.
        if (list.size() < pageSize) {
            for (int i = list.size(); i < pageSize; ++i) {
                list.add(new ItemInfo());
            }
        }

        // After the padding this is always true, so every page ends with the delete cell at index
        // pageSize.
        if (list.size() == pageSize) {
            ItemInfo info = new ItemInfo();
            info.setItemId(R.drawable.face_del_icon);
            list.add(info);
        }
        return list;
    }

    public static SpannableString parseFaceText(Context context, String text, Hashtable<Integer, FrameAnimationDrawable> gvHashtable,
                                                Vector<FrameAnimationDrawable> gvs) {
        SpannableString spannableString = new SpannableString(text);
        // A thrown exception is only printed, and the string is returned with the spans set before
        // the failure.
        Pattern mPattern = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE);
        try {
            applyFaceSpans(context, spannableString, mPattern, 0, gvHashtable, gvs);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    /**
     * Unlike applyEmojiSpans, one pass spans every match. Each key's mapped name is read as an
     * R.drawable field by reflection. A key missing from the map, or a name with no such field,
     * makes the lookup throw, which ends the scan and propagates to the caller.
     */
    public static void applyFaceSpans(Context context, SpannableString spannableString, Pattern mPattern, int startIndex, Hashtable<Integer, FrameAnimationDrawable> gvHashtable, Vector<FrameAnimationDrawable> gvs) throws Exception {
        Matcher matcher = mPattern.matcher(spannableString);
        while (matcher.find()) {
            String key = matcher.group();
            // Lets the caller skip a prefix of the text.
            if (matcher.start() < startIndex) {
                continue;
            }
            Class clz = Class.forName(R.drawable.class.getName());

            Field field = clz.getDeclaredField(emojiResNames.get(key));

            int resId = Integer.parseInt(field.get(null).toString());

            if (resId != 0) {
                // Names that start with '_' take the animated path below; all other names get a
                // static 24sp bitmap and the loop moves on.
                if (!hasEmptyPrefix(field.getName())) {
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
                    int iconWidth = DisplayUtils.spToPx(context, 24);
                    int iconHeight = iconWidth;
                    Bitmap newBitMap = Bitmap.createScaledBitmap(bitmap, iconWidth, iconHeight, true);
                    ImageSpan imageSpan = new ImageSpan(context, newBitMap);
                    int end = matcher.start() + key.length();
                    spannableString.setSpan(imageSpan, matcher.start(), end,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    continue;
                }
                FrameAnimationDrawable drawable = null;
                // gvHashtable keeps one FrameAnimationDrawable per resId across calls, so repeated
                // animated emojis share a single instance.
                if (gvHashtable.containsKey(resId)) {
                    drawable =  gvHashtable.get(resId);
                } else {
                    drawable = new FrameAnimationDrawable(context, resId);
                    gvHashtable.put(resId, drawable);
                }
                ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);

                int start = matcher.start();

                spannableString.setSpan(imageSpan, start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // gvs collects each distinct animated drawable used in the text, without
                // duplicates, for the caller.
                if (!gvs.contains(drawable))
                    gvs.add(drawable);

            }
        }
    }

    /**
     * Splits on '_' and tests the first part, so "_smile" gives true and "smile_big" gives false.
     */
    public static boolean hasEmptyPrefix(String key) {
        boolean result = false;
        String[] keys = key.split("_");
        if (keys[0].equals("")) {
            result = true;
        }
        return result;
    }
}
