/*
 * Produces decorated, cropped, resized and compressed copies of bitmaps. This covers launcher-icon
 * count badges, corner dots, overlays, four-image grids, circular and rounded crops, grey copies,
 * fixed-size scaling for chat and avatar images, and JPEG compression down to roughly 60 KB. The
 * badge methods share one pattern: stretch the source onto a new canvas, layer rounded-rectangle
 * drawables from createBadgeDrawable and createBadgeBackground in the top-right corner, then draw
 * the count text. compressAndDownsample chains a JPEG pass, a bounds-only decode, a sampled decode
 * and finally compressToSizeLimit.
 */
package com.norvalia.ehome.app.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.TypedValue;

import com.norvalia.ehome.app.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class BitmapUtil {

	private static final String TAG = "BitmapUtil";
	/**
	 * Translucent red parsed once when the class loads, so the icon shows faintly through the
	 * count badge.
	 */
	private static final int BADGE_COLOR = Color.parseColor("#CCFF0000");
	/**
	 * Both sizes pass through dpToPx, so the corner radius and stroke grow with screen density.
	 */
	private static final int CORNER_RADIUS_DP = 8;
	private static final int STROKE_WIDTH_DP = 2;
	private static final int WHITE = Color.WHITE;

	/**
	 * Stretches the source to the system app-icon size, then draws one translucent red rounded
	 * badge flush with the top-right corner and centres the white count inside it.
	 */
	public static Bitmap drawBadgeSmall(Context context, Bitmap oldbmp,
			boolean showNum, String num) {
		// f scales every badge measurement. At density 3.0, f is about 1.30, the text size is 26.1
		// px and the badge height is (int)(30 × 1.30) = 39 px.
		float f = context.getResources().getDisplayMetrics().density / 2.3f;
		int xy = (int) context.getResources().getDimension(
				android.R.dimen.app_icon_size);
		Bitmap newbmp = Bitmap.createBitmap(xy, xy, Config.ARGB_8888);
		Canvas canvas = new Canvas(newbmp);

		// draw the original app_icon
		Paint paint = new Paint();
		paint.setDither(true);
		paint.setFilterBitmap(true);
		Rect src = new Rect(0, 0, oldbmp.getWidth(), oldbmp.getHeight());
		Rect dst = new Rect(0, 0, xy, xy);
		canvas.drawBitmap(oldbmp, src, dst, paint);

		if (showNum) {
			// only digits are shown, counts above 99 become "99+"
			if (TextUtils.isEmpty(num)) {
				// A null or empty count is shown as "0" so that the parse below has digits to
				// read.
				num = "0";
			}
			// isDigitsOnly rejects signs and spaces, so inputs such as "-3" or " 5" are logged and
			// replaced by "0".
			if (!TextUtils.isDigitsOnly(num)) {
				AppLogger.error(TAG, "the num is not digit :" + num);
				num = "0";
			}
			// Caps the label, so "150" is drawn as "99+" and never more than three characters
			// appear.
			if (Integer.valueOf(num).intValue() > 99) {
				num = "99+";
			}

			Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG
					| Paint.DEV_KERN_TEXT_FLAG);
			textPaint.setColor(Color.WHITE);
			textPaint.setTextSize(20f * f);
			textPaint.setTypeface(Typeface.DEFAULT_BOLD);

			// measure how wide the badge needs to be to fit the number of
			// digits.
			int measuredTextWidth = (int) textPaint.measureText(num, 0,
					num.length());
			// set the dimensions of the badge and draw it on the app icon
			int badge_height = (int) (30.0f * f);
			// The badge starts square and widens only when the text is wider than it, adding 10·f
			// of padding. For example, 45 px of text at f = 1 gives a width of 55.
			int badge_width = badge_height;
			if (measuredTextWidth > badge_width)
				badge_width = (int) (measuredTextWidth + 10.0f * f);
			// save and restore confine the translate to the badge, so the text drawn afterwards
			// uses plain icon coordinates.
			canvas.save();
			ShapeDrawable bg;
			bg = createBadgeBackground(context);
			bg.setIntrinsicHeight(badge_height);
			bg.setIntrinsicWidth(badge_width);

			// place the badge within the app icon
			bg.setBounds(0, 0, badge_width, badge_height);
			// Moves the origin so that the badge's right edge meets the icon's right edge at the
			// top.
			canvas.translate(xy - badge_width, 0);
			bg.draw(canvas);
			canvas.restore();
			// The badge's left edge is xy − badge_width. Adding half the spare space (badge_width
			// − text)/2 gives xy − (badge_width + text)/2, which centres the text. A baseline of
			// 22·f sits inside the 30·f badge height.
			canvas.drawText(num, xy - (badge_width + measuredTextWidth) / 2,
					22.0f * f, textPaint);
		}
		return newbmp;
	}

	/**
	 * it return two layer bitmap. one of the is a red little rounded
	 * rectangle and another is a white big rounded rectangle.
	 */
	public static Bitmap drawBadgeLarge(Context context, Bitmap oldbmp,
			boolean showNum, String num) {
		// Uses f = density / 1.5, which is larger than in the small variant. At density 3.0, f is
		// 2, so the red badge is 60 px tall and the text is 40 px.
		float f = context.getResources().getDisplayMetrics().density / 1.5f;
		int xy = (int) context.getResources().getDimension(
				android.R.dimen.app_icon_size);
		Bitmap newbmp = Bitmap.createBitmap(xy, xy, Config.ARGB_8888);
		Canvas canvas = new Canvas(newbmp);

		// draw the original app_icon
		Paint paint = new Paint();
		paint.setDither(true);
		paint.setFilterBitmap(true);
		Rect src = new Rect(0, 0, oldbmp.getWidth(), oldbmp.getHeight());
		Rect dst = new Rect(0, 0, xy, xy);
		canvas.drawBitmap(oldbmp, src, dst, paint);

		if (showNum) {
			// only digits are shown, counts above 99 become "99+"
			if (TextUtils.isEmpty(num)) {
				num = "0";
			}
			if (!TextUtils.isDigitsOnly(num)) {
				AppLogger.error(TAG, "the num is not digit :" + num);
				num = "0";
			}
			if (Integer.valueOf(num).intValue() > 99) {
				num = "99+";
			}

			Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG
					| Paint.DEV_KERN_TEXT_FLAG);
			textPaint.setColor(Color.WHITE);
			textPaint.setTextSize(20f * f);
			textPaint.setTypeface(Typeface.DEFAULT_BOLD);

			// measure how wide the badge needs to be to fit the number of
			// digits.
			int measuredTextWidth = (int) textPaint.measureText(num, 0,
					num.length());
			// set the dimensions of the badge and draw it on the app icon
			int badge_height = (int) (30.0f * f);
			int badge_width = badge_height;
			if (measuredTextWidth > badge_width)
				badge_width = (int) (measuredTextWidth + 10.0f * f);

			// For example, f = 2 gives a 4 px gap.
			int DIST_BORDER = (int) (2.0f * f); // distance between badge border
												// and the edge of cropped
												// image

			canvas.save();
			// The white outer layer is the red badge grown by DIST_BORDER on each side. It stays
			// square unless the text is wider, in which case its width becomes text + 10·f +
			// 2·DIST_BORDER.
			int outerLayerHeight = badge_height + DIST_BORDER * 2;
			int outerLayerWidth = outerLayerHeight;
			if (measuredTextWidth > outerLayerWidth)
				outerLayerWidth = (int) (measuredTextWidth + 10.0f * f + DIST_BORDER * 2);
			ShapeDrawable bg = createBadgeDrawable(context);
			bg.setIntrinsicHeight(outerLayerHeight);
			bg.setIntrinsicWidth(outerLayerWidth);
			bg.setBounds(0, 0, outerLayerWidth, outerLayerHeight);
			// Sets the white layer DIST_BORDER in from the icon's top and right edges.
			canvas.translate(xy - outerLayerWidth - DIST_BORDER, DIST_BORDER);
			bg.draw(canvas);
			canvas.restore();

			canvas.save();
			ShapeDrawable smallbg;
			smallbg = createBadgeBackground(context);
			smallbg.setIntrinsicHeight((int) (badge_height + 2.0f * f));
			smallbg.setIntrinsicWidth((int) (badge_width + 2.0f * f));

			// place the badge within the app icon
			smallbg.setBounds(0, 0, badge_width, badge_height);
			// Placing the red layer 2·DIST_BORDER from the top and right puts it DIST_BORDER
			// inside the white layer. In the square case, the white rim is DIST_BORDER wide on all
			// four sides.
			canvas.translate(xy - badge_width - DIST_BORDER * 2, DIST_BORDER * 2);
			smallbg.draw(canvas);
			canvas.restore();

			// The red layer's left edge is xy − badge_width − 2·DIST_BORDER. Centring the text
			// there gives xy − (badge_width + text + 4·DIST_BORDER)/2, nudged left by 1 px. The
			// baseline moves down by 2·DIST_BORDER to match the red layer.
			canvas.drawText(num,
					xy - (badge_width + measuredTextWidth + DIST_BORDER * 4) / 2 - 1,
					22.0f * f + DIST_BORDER * 2, textPaint);
		}
		return newbmp;
	}

	/**
	 * Uses the same two-layer badge as drawBadgeLarge with f = density / 2.2. The output side is
	 * the source's height rather than the system icon size, so a non-square source is stretched
	 * into a square of that height.
	 */
	public static Bitmap drawBadgeSquare(Context context, Bitmap oldbmp,
			boolean showNum, String num) {

		float f = context.getResources().getDisplayMetrics().density / 2.2f;
		int xy = oldbmp.getHeight();
		Bitmap newbmp = Bitmap.createBitmap(xy, xy, Config.ARGB_8888);
		Canvas canvas = new Canvas(newbmp);

		// draw the original app_icon
		Paint paint = new Paint();
		paint.setDither(true);
		paint.setFilterBitmap(true);
		Rect src = new Rect(0, 0, oldbmp.getWidth(), oldbmp.getHeight());
		Rect dst = new Rect(0, 0, xy, xy);
		canvas.drawBitmap(oldbmp, src, dst, paint);

		if (showNum) {
			// only digits are shown, counts above 99 become "99+"
			if (TextUtils.isEmpty(num)) {
				num = "0";
			}
			if (!TextUtils.isDigitsOnly(num)) {
				AppLogger.error(TAG, "the num is not digit :" + num);
				num = "0";
			}
			if (Integer.valueOf(num).intValue() > 99) {
				num = "99+";
			}

			Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG
					| Paint.DEV_KERN_TEXT_FLAG);
			textPaint.setColor(Color.WHITE);
			textPaint.setTextSize(20f * f);
			textPaint.setTypeface(Typeface.DEFAULT_BOLD);

			// measure how wide the badge needs to be to fit the number of
			// digits.
			int measuredTextWidth = (int) textPaint.measureText(num, 0,
					num.length());
			// set the dimensions of the badge and draw it on the app icon
			int badge_height = (int) (30.0f * f);
			int badge_width = badge_height;
			if (measuredTextWidth > badge_width)
				badge_width = (int) (measuredTextWidth + 10.0f * f);

			int DIST_BORDER = (int) (2.0f * f); // distance between badge border
												// and the edge of cropped
												// image

			canvas.save();
			int outerLayerHeight = badge_height + DIST_BORDER * 2;
			int outerLayerWidth = outerLayerHeight;
			if (measuredTextWidth > outerLayerWidth)
				outerLayerWidth = (int) (measuredTextWidth + 10.0f * f + DIST_BORDER * 2);
			ShapeDrawable bg = createBadgeDrawable(context);
			bg.setIntrinsicHeight(outerLayerHeight);
			bg.setIntrinsicWidth(outerLayerWidth);
			bg.setBounds(0, 0, outerLayerWidth, outerLayerHeight);
			canvas.translate(xy - outerLayerWidth - DIST_BORDER, DIST_BORDER);
			bg.draw(canvas);
			canvas.restore();

			canvas.save();
			ShapeDrawable smallbg;
			smallbg = createBadgeBackground(context);
			smallbg.setIntrinsicHeight((int) (badge_height + 2.0f * f));
			smallbg.setIntrinsicWidth((int) (badge_width + 2.0f * f));

			// place the badge within the app icon
			smallbg.setBounds(0, 0, badge_width, badge_height);
			canvas.translate(xy - badge_width - DIST_BORDER * 2, DIST_BORDER * 2);
			smallbg.draw(canvas);
			canvas.restore();

			canvas.drawText(num,
					xy - (badge_width + measuredTextWidth + DIST_BORDER * 4) / 2 - 1,
					22.0f * f + DIST_BORDER * 2, textPaint);
		}
		return newbmp;
	}

	public static Bitmap drawBadgeCountOnly(Context context, Bitmap oldbmp,
			boolean showNum, String num) {
		// No badge shape is drawn here. Unlike the other badge methods, num is drawn exactly as
		// given, with no digit check and no 99+ cap, in grey regular text at 60·f.
		float f = context.getResources().getDisplayMetrics().density / 2.2f;
		int xy = (int) context.getResources().getDimension(
				android.R.dimen.app_icon_size);
		Bitmap newbmp = Bitmap.createBitmap(xy, xy, Config.ARGB_8888);
		Canvas canvas = new Canvas(newbmp);

		// draw the original app_icon
		Paint paint = new Paint();
		paint.setDither(true);
		paint.setFilterBitmap(true);
		Rect src = new Rect(0, 0, oldbmp.getWidth(), oldbmp.getHeight());
		Rect dst = new Rect(0, 0, xy, xy);
		canvas.drawBitmap(oldbmp, src, dst, paint);

		// This is the source bitmap's height, not the output size xy, so the baseline below
		// depends on the input image.
		int width = oldbmp.getHeight();

		if (showNum) {
			Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG
					| Paint.DEV_KERN_TEXT_FLAG);
			textPaint.setColor(0xff7d7d7d);
			textPaint.setTextSize(60f * f);
			textPaint.setTypeface(Typeface.DEFAULT);

			int measuredTextWidth = (int) textPaint.measureText(num, 0,
					num.length());
			int badge_height = (int) (30.0f * f);
			int badge_width = badge_height;
			if (measuredTextWidth > badge_width)
				badge_width = (int) (measuredTextWidth + 10.0f * f);
			// badge_width is used only to place the text horizontally at (xy − badge_width)/2 + 5.
			// The baseline sits 32·f below half the source height.
			canvas.drawText(num, (xy - badge_width) / 2 + 5, 32.0f * f + width
					/ 2, textPaint);
		}
		return newbmp;
	}

	// create a white square with rounded corner.
	private static ShapeDrawable createBadgeDrawable(Context context) {
		int radius = dpToPx(context, CORNER_RADIUS_DP);
		int stroke = dpToPx(context, STROKE_WIDTH_DP);
		// RoundRectShape takes eight values, an x and a y radius for each corner, so all four
		// corners get the same radius.
		float[] rad = { radius, radius, radius, radius, radius, radius, radius,
				radius };

		RoundRectShape rr = new RoundRectShape(rad, null, null);
		ShapeDrawable bg = new ShapeDrawable(rr);
		bg.getPaint().setStrokeWidth(stroke);
		bg.getPaint().setStyle(Paint.Style.FILL);
		bg.getPaint().setColor(WHITE);
		return bg;
	}

	// create a translucent red square with rounded corner.
	private static ShapeDrawable createBadgeBackground(Context context) {
		int radius = dpToPx(context, CORNER_RADIUS_DP);
		float[] rad = { radius, radius, radius, radius, radius, radius, radius,
				radius };

		RoundRectShape rr = new RoundRectShape(rad, null, null);
		ShapeDrawable bg = new ShapeDrawable(rr);
		bg.getPaint().setColor(BADGE_COLOR);
		return bg;
	}

	/**
	 * TypedValue multiplies dp by the display density and the cast truncates the result. For
	 * example, 8 dp at density 2.75 gives 22 px.
	 */
	public static int dpToPx(Context context, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * draw one bitmap in the right-bottom of the other bimap.
	 * 
	 * @param bitmap
	 *            the back one
	 * @param addition
	 *            the front one
	 * @return the drawed bigger bitmap
	 */
	public static Bitmap overlayBottomRight(Bitmap bitmap, Resources res,
			Bitmap addition) {
		// The background is stretched to the icon size. The addition keeps its own pixel size and
		// its bottom-right corner is pinned to the icon's corner; if it is larger than the icon,
		// the part past the top-left is clipped.
		int xy = (int) res.getDimension(android.R.dimen.app_icon_size);
		Bitmap newbmp = Bitmap.createBitmap(xy, xy, Config.ARGB_8888);
		Canvas canvas = new Canvas(newbmp);

		// draw the original app_icon
		Paint paint = new Paint();
		paint.setDither(true);
		paint.setFilterBitmap(true);
		Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		Rect dst = new Rect(0, 0, xy, xy);
		canvas.drawBitmap(bitmap, src, dst, paint);

		canvas.drawBitmap(addition,
				new Rect(0, 0, addition.getWidth(), addition.getHeight()),
				new Rect(xy - addition.getWidth(), xy - addition.getHeight(),
						xy, xy), paint);

		return newbmp;
	}

	/**
	 * draw a small color point on the right-top corner of a bitmap.
	 */
	public static Bitmap drawCornerDot(Bitmap bitmap, Resources res,
			int colorInt, int radius) {
		int edge = (int) res.getDimension(android.R.dimen.app_icon_size);
		Bitmap newbmp = Bitmap.createBitmap(edge, edge, Config.ARGB_8888);
		Canvas canvas = new Canvas(newbmp);

		// draw the original app_icon
		Paint paint = new Paint();
		paint.setDither(true);
		paint.setFilterBitmap(true);
		Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		Rect dst = new Rect(0, 0, edge, edge);
		canvas.drawBitmap(bitmap, src, dst, paint);

		// draw a dot on right-top
		Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG
				| Paint.DEV_KERN_TEXT_FLAG);
		dotPaint.setColor(colorInt);
		// The centre lies radius px in from the top and right edges, so the dot touches both
		// edges.
		canvas.drawCircle(edge - radius, radius, radius, dotPaint);

		return newbmp;
	}

	/**
	 * crop image to a circle.
	 */
	public static Bitmap cropToCircle(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int left = 0;
		int top = 0;
		int right = width;
		int bottom = height;

		// Uses the centred square whose side is the shorter dimension. For example, 200×100 gives
		// left 50, right 150 and a radius of 50. The output keeps the full original size, and
		// everything outside the circle is transparent.
		float roundPx = width / 2;
		if (width > height) {
			left = (width - height) / 2;
			right = left + height;
			roundPx = height / 2;
		} else if (height > width) {
			top = (height - width) / 2;
			bottom = top + width;
			roundPx = width / 2;
		}

		// clip
		Bitmap output = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect src = new Rect(left, top, right, bottom);
		final Rect dst = new Rect(src);
		final RectF rectF = new RectF(dst);

		paint.setAntiAlias(true);

		// Clears to fully transparent so that the SRC_IN pass below has an empty area outside the
		// mask.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		// A rounded rectangle with a radius of half its side is a circle; this opaque shape
		// becomes the mask.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps source pixels only where the mask was painted and discards the rest.
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);

		return output;
	}

	/**
	 * replace the sharp corner when a bitmap drawed.
	 */
	public static Bitmap roundCornersByRatio(Bitmap bitmap,
			float scale) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final Rect dst = new Rect(src);
		final RectF rectF = new RectF(dst);

		paint.setAntiAlias(true);

		canvas.drawARGB(0, 0, 0, 0);
		// Corner radii are width/scale and height/scale. For example, 200×100 with a scale of 10
		// gives elliptical corners of 20 by 10, and a scale of 2 turns the whole image into an
		// ellipse.
		canvas.drawRoundRect(rectF, (float) bitmap.getWidth() / scale,
				(float) bitmap.getHeight() / scale, paint);

		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);

		return output;
	}

	public static Bitmap roundCorners(
			Bitmap bitmap, int roundPx) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final Rect dst = new Rect(src);
		final RectF rectF = new RectF(dst);

		paint.setAntiAlias(true);

		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		// roundPx is used in pixels for both axes, whatever the bitmap's shape.
		canvas.drawRoundRect(rectF, (float) roundPx, (float) roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);

		return output;
	}


	public static Bitmap composeFourGrid(Bitmap backbmp,
			Resources res,
			Bitmap top_left, Bitmap top_right, Bitmap bottom_left,
			Bitmap bottom_right) {
		int xy = (int) res.getDimension(android.R.dimen.app_icon_size);
		Bitmap newbmp = Bitmap.createBitmap(xy, xy, Config.ARGB_8888);
		Canvas canvas = new Canvas(newbmp);

		// draw the original app_icon
		Paint paint = new Paint();
		paint.setDither(true);
		paint.setFilterBitmap(true);
		Rect src = new Rect(0, 0, backbmp.getWidth(), backbmp.getHeight());
		Rect dst = new Rect(0, 0, xy, xy);
		canvas.drawBitmap(backbmp, src, dst, paint);

		// Each cell is half the icon size, so a 144 px icon gives 72 px quarters. With an odd size
		// such as 145, the cells are 72 px and a 1 px strip of the background stays visible on the
		// right and bottom.
		int cellWidth = (int) res.getDimension(android.R.dimen.app_icon_size) / 2;
		int cellHeight = (int) res.getDimension(android.R.dimen.app_icon_size) / 2;
		int rightCellWidth = cellWidth;
		int rightCellHeight = cellHeight;

		Bitmap scaled_top_left = scaleToDimensions(top_left, cellWidth, cellHeight);
		Bitmap scaled_top_right = scaleToDimensions(top_right, rightCellWidth, rightCellHeight);
		Bitmap scaled_bottom_left = scaleToDimensions(bottom_left, cellWidth, cellHeight);
		Bitmap scaled_bottom_right = scaleToDimensions(bottom_right, rightCellWidth, rightCellHeight);

		// The four images cover the whole background, so it shows only through transparent pixels
		// in them.
		canvas.drawBitmap(scaled_top_left, 0f, 0f, paint);
		canvas.drawBitmap(scaled_top_right, cellWidth, 0f, paint);
		canvas.drawBitmap(scaled_bottom_left, 0f, cellHeight, paint);
		canvas.drawBitmap(scaled_bottom_right, cellWidth, cellHeight, paint);

		return newbmp;
	}
	
	public final static Bitmap toGrayscale( Bitmap origin){  
        int width, height;  
        height = origin.getHeight();  
        width = origin.getWidth();    
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);  
        Canvas c = new Canvas(bmpGrayscale);  
        Paint paint = new Paint();  
        ColorMatrix cm = new ColorMatrix();  
        // Saturation 0 maps each pixel to a weighted grey of its colour channels and keeps its
        // alpha.
        cm.setSaturation(0);  
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);  
        paint.setColorFilter(f);  
        c.drawBitmap(origin, 0, 0, paint);  
        return bmpGrayscale;  
    }  

	public static Bitmap scaleToChatEmoji(Bitmap bitmap,
			Resources res) {
		int min = (int) res.getDimension(R.dimen.icon_chat_biaoqing);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		Matrix matrix = new Matrix();
		// Width and height are scaled to min independently, so the aspect ratio is not kept. For
		// example, a 100×50 image scaled to 40 uses factors of 0.4 and 0.8.
		float scaleWidth = ((float) min / width);
		float scaleHeight = ((float) min / height);
		matrix.postScale(scaleWidth, scaleHeight);

		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	public static Bitmap scaleToAvatarSize(Bitmap bitmap, Context context) {
		// The target is 60 sp converted by DisplayUtils.spToPx, applied to both sides like the
		// other fixed-size scalers.
		int min = DisplayUtils.spToPx(context, 60);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		Matrix matrix = new Matrix();
		float scaleWidth = ((float) min / width);
		float scaleHeight = ((float) min / height);
		matrix.postScale(scaleWidth, scaleHeight);

		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	public static Bitmap scaleToChatIcon(Bitmap bitmap,
			Resources res) {
		int min = (int) res.getDimension(R.dimen.icon_chat);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		Matrix matrix = new Matrix();
		// Same independent per-axis scaling as the other fixed-size methods, to the square side
		// taken from R.dimen.icon_chat.
		float scaleWidth = ((float) min / width);
		float scaleHeight = ((float) min / height);
		matrix.postScale(scaleWidth, scaleHeight);

		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	public static Bitmap scaleToDimensions(Bitmap bitmap, int targetWidth, int targetHeight) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		Matrix matrix = new Matrix();
		// Independent factors stretch the image to exactly targetWidth × targetHeight, ignoring
		// its original proportions.
		float scaleWidth = ((float) targetWidth / width);
		float scaleHeight = ((float) targetHeight / height);
		matrix.postScale(scaleWidth, scaleHeight);

		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	/**
	 * 压缩到60KB以内
	 * 
	 * @param bitmap
	 * @return
	 */
	public static Bitmap compressToSizeLimit(
			Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		// The first pass uses quality 100. If that is still over the limit, later passes use 90, 80
		// and so on down to 0, at most ten of them.
		bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);

		// 判断如果图片大于限制大小则继续压缩
		while (baos.toByteArray().length / 1024 > 60 && options > 0) { // 循环判断如果压缩后图片是否大于60kb,大于继续压缩
			baos.reset(); // 重置baos即清空baos
			options -= 10;// 每次都减少10
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
		}
		// Decodes the final JPEG bytes, so only the encoded form is limited. The returned bitmap's
		// memory size depends on its pixel dimensions and carries the compression artifacts.
		ByteArrayInputStream is = new ByteArrayInputStream(baos.toByteArray());
		return BitmapFactory.decodeStream(is, null, null);
	}

	// JPEG压缩后按480x800缩小采样，再压缩到60KB以内
	public static Bitmap compressAndDownsample(Bitmap src) {
		// Compress by JPEG
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// The first pass always encodes at quality 50.
		src.compress(Bitmap.CompressFormat.JPEG, 50, output);

		if (output.toByteArray().length / 1024 > 1024) {
			output.reset();
			src.compress(Bitmap.CompressFormat.JPEG, 50, output);
		}

		ByteArrayInputStream input = new ByteArrayInputStream(
				output.toByteArray());

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;// 相当于把图片全部读出过来,只是不把他解析成 bitmap对象.
		BitmapFactory.decodeStream(input, null, options);
		options.inJustDecodeBounds = false;

		int w = options.outWidth;
		int h = options.outHeight;
		int be = 1;// be=1表示不缩放
		// Picks a sample factor from the longer side. For example, 1920×1080 gives 1920/480 = 4,
		// and 1080×1920 gives (int)(1920/800) = 2. A square image keeps a factor of 1.
		if (w > h && w > 480f) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (options.outWidth / 480f);
		} else if (w < h && h > 800f) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (options.outHeight / 800f);
		}
		// Guards against a factor of 0, for example when decoding the bounds failed and left zero
		// dimensions.
		if (be <= 0)
			be = 1;
		// The decoder may round this factor down to a power of two, so a factor of 3 can decode at
		// half size.
		options.inSampleSize = be;// 设置缩放比例

		// RGB_565 uses two bytes per pixel and drops alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		// A new stream is needed because the bounds pass already read the first one to its end.
		input = new ByteArrayInputStream(output.toByteArray());
		Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);

		// The sampled 565 bitmap is re-encoded through the quality loop, so the result is decoded
		// from a second JPEG.
		Bitmap newBitmap = compressToSizeLimit(bitmap);
		return newBitmap;
	}

	public static Bitmap scaleToWidth(Bitmap bitmap, int width) {
		int oldWidth = bitmap.getWidth();
		int oldHeight = bitmap.getHeight();

		int newWidth = width;
		// Keeps the aspect ratio using integer math, multiplying before dividing. For example,
		// 300×200 scaled to a width of 150 gives a height of 100.
		int newHeight = oldHeight * newWidth / oldWidth;

		return scaleToExactSize(bitmap, newWidth, newHeight);
	}

	public static Bitmap scaleToExactSize(Bitmap bitmap, int width,
			int height) {
		int oldWidth = bitmap.getWidth();
		int oldHeight = bitmap.getHeight();

		Matrix matrix = new Matrix();
		// The two factors stretch the bitmap to exactly width × height, whatever its original
		// aspect.
		matrix.postScale(((float) width / oldWidth),
				((float) height / oldHeight));

		return Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeight, matrix,
				true);
	}

}
