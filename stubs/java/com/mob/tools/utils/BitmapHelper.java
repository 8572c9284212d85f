/*
 * Stand-in for MobTools' bitmap helper (com.mob.tools.utils.BitmapHelper): fits, scales, rounds,
 * crops, blurs, loads and saves bitmaps with android.graphics, and mixes colours.
 */
package com.mob.tools.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapHelper {

	/** The largest size of src's aspect ratio that fits into max; an unknown (zero) size takes max. */
	public static int[] fixRect(int[] src, int[] max) {
		if (src[0] <= 0 || src[1] <= 0) {
			return new int[] {max[0], max[1]};
		}
		float scale = Math.min((float) max[0] / src[0], (float) max[1] / src[1]);
		return new int[] {(int) (src[0] * scale), (int) (src[1] * scale)};
	}

	/** src drawn into width x height, its corners rounded by the four radii. */
	public static Bitmap roundBitmap(Bitmap src, int width, int height, float leftTop,
			float rightTop, float rightBottom, float leftBottom) {
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Path clip = new Path();
		clip.addRoundRect(new RectF(0, 0, width, height), new float[] {leftTop, leftTop,
				rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom}, Path.Direction.CW);
		canvas.clipPath(clip);
		canvas.drawBitmap(src, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
		return result;
	}

	/** src less the given number of pixels at each edge. */
	public static Bitmap cropBitmap(Bitmap src, int left, int top, int right, int bottom) {
		return Bitmap.createBitmap(src, left, top, src.getWidth() - left - right,
				src.getHeight() - top - bottom);
	}

	public static boolean isBlackBitmap(Bitmap bitmap) {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		for (int pixel : pixels) {
			if ((pixel & 0xffffff) != 0) {
				return false;
			}
		}
		return true;
	}

	/** A mutable copy, shrunk by scale and box-blurred by radius across and down. */
	public static Bitmap blur(Bitmap src, int radius, int scale) {
		int width = Math.max(1, src.getWidth() / scale);
		int height = Math.max(1, src.getHeight() / scale);
		int[] pixels = new int[width * height];
		Bitmap.createScaledBitmap(src, width, height, true).getPixels(pixels, 0, width, 0, 0, width, height);
		boxBlur(pixels, width, height, radius, true);
		boxBlur(pixels, width, height, radius, false);
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		return result;
	}

	private static void boxBlur(int[] pixels, int width, int height, int radius, boolean across) {
		int[] source = pixels.clone();
		int lines = across ? height : width;
		int length = across ? width : height;
		for (int line = 0; line < lines; line++) {
			for (int k = 0; k < length; k++) {
				int[] sum = new int[4];
				int from = Math.max(0, k - radius);
				int to = Math.min(length - 1, k + radius);
				for (int d = from; d <= to; d++) {
					int pixel = source[across ? line * width + d : d * width + line];
					for (int c = 0; c < 4; c++) {
						sum[c] += (pixel >>> (24 - 8 * c)) & 0xff;
					}
				}
				int n = to - from + 1;
				pixels[across ? line * width + k : k * width + line] = (sum[0] / n) << 24
						| (sum[1] / n) << 16 | (sum[2] / n) << 8 | (sum[3] / n);
			}
		}
	}

	/** Writes bitmap as a new PNG in the image cache and returns its path. */
	public static String saveBitmap(Context context, Bitmap bitmap) throws IOException {
		File file = File.createTempFile("bitmap_", ".png", new File(ResHelper.getImageCachePath(context)));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getAbsolutePath();
	}

	public static Bitmap getBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** The drawable resource decoded and scaled to height, keeping its aspect ratio. */
	public static Bitmap scaleBitmapByHeight(Context context, int resId, int height) {
		Bitmap src = BitmapFactory.decodeResource(context.getResources(), resId);
		return Bitmap.createScaledBitmap(src, src.getWidth() * height / src.getHeight(), height, true);
	}

	/** The colour top laid over the colour bottom. */
	public static int mixAlpha(int top, int bottom) {
		int topAlpha = top >>> 24;
		int bottomAlpha = (bottom >>> 24) * (255 - topAlpha) / 255;
		int alpha = topAlpha + bottomAlpha;
		if (alpha == 0) {
			return 0;
		}
		int color = alpha << 24;
		for (int shift = 0; shift < 24; shift += 8) {
			int channel = (((top >> shift) & 0xff) * topAlpha + ((bottom >> shift) & 0xff) * bottomAlpha) / alpha;
			color |= channel << shift;
		}
		return color;
	}
}
