/*
 * An AnimationDrawable built from the frames of a GIF resource, used at chat emoji size. If the
 * decoder finds no frames, the drawable stays empty and unsized.
 */
package com.norvalia.ehome.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import com.norvalia.ehome.app.utils.BitmapUtil;
import com.norvalia.ehome.app.utils.DisplayUtils;

public class FrameAnimationDrawable extends AnimationDrawable {
	public FrameAnimationDrawable(Context context, int resId) {
		GifDecoder gifDecoder = new GifDecoder();
		gifDecoder.read(context.getResources().openRawResource(resId));
		if (gifDecoder.getFrameCount() > 0) {
			// Only the first frame is scaled to a 24 sp square and passed through
			// scaleToChatEmoji. For example, at a scale of 3 that gives 72 px.
			Bitmap bitmap = gifDecoder.getFrameBitmap();
			int chatEmojiSize = DisplayUtils.spToPx(context, 24);
			Bitmap bmp = BitmapUtil.scaleToChatEmoji(Bitmap.createScaledBitmap(bitmap, chatEmojiSize, chatEmojiSize, true),
					context.getResources());
			BitmapDrawable bitmapDrawable = new BitmapDrawable(null, bmp);
			addFrame(bitmapDrawable, gifDecoder.getFrameDelay(0));
			// The remaining frames come from successive nextFrame calls, each with its own delay,
			// and are added without scaling.
			for (int i = 1; i < gifDecoder.getFrameCount(); ++i) {
				BitmapDrawable next = new BitmapDrawable(null, gifDecoder.nextFrame());
				addFrame(next, gifDecoder.getFrameDelay(i));
			}
			// Both the whole drawable and the first frame are bounded to the emoji square.
			setBounds(0, 0, chatEmojiSize, chatEmojiSize);
			bitmapDrawable.setBounds(0, 0, chatEmojiSize, chatEmojiSize);
			invalidateSelf();
		}

	}
}
