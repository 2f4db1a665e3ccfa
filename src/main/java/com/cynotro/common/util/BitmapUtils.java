/*
 * Turns files, resources and content URIs into bitmaps, resizes or crops them, rounds their
 * corners, blurs them and writes them to disk, keeping no state between calls. Both loadBitmap
 * methods decode twice with one options object: first bounds only, then pixels at the power-of-two
 * sample that sampleSize picks from those bounds. blur shrinks the source by 8, then runs boxBlur
 * over rows and then columns, twice.
 */
package com.cynotro.common.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;

import com.cynotro.common.app.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decoding, scaling, saving and effects for bitmaps.
 */
public class BitmapUtils {

	/**
	 * Writes the bitmap as PNG when path ends in .png, else as JPEG. Returns 0 on success, -1 on
	 * failure.
	 */
	public static int saveBitmap(Bitmap bitmap, String path) {
		if (bitmap == null || path == null) {
			return -1;
		}
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// The extension test ignores case, so .PNG also writes PNG; any other ending writes
			// JPEG, and quality 90 only affects JPEG since PNG is lossless.
			boolean png = path.toLowerCase().endsWith(".png");
			boolean ok = bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
			return ok ? 0 : -1;
		} catch (IOException e) {
			return -1;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// closed anyway
				}
			}
		}
	}

	public static Bitmap decodeFile(String path) {
		if (path == null) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	public static Bitmap decodeResource(Resources res, int resId) {
		return BitmapFactory.decodeResource(res, resId);
	}

	public static Bitmap decodeResource(Resources res, int resId, BitmapFactory.Options options) {
		return BitmapFactory.decodeResource(res, resId, options);
	}

	/**
	 * Decodes the file at a power-of-two sample size that still leaves it at least
	 * maxWidth x maxHeight.
	 */
	public static Bitmap loadBitmap(String path, int maxWidth, int maxHeight) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds the decode returns null and only fills outWidth and outHeight,
		// so no pixels are allocated yet.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options, maxWidth, maxHeight);
		// The flag must be cleared, or the second decode would also return only bounds.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap loadBitmap(Uri uri, int maxWidth, int maxHeight) {
		if (uri == null) {
			return null;
		}
		InputStream in = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			in = AppContext.getContext().getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			// The bounds pass consumes the stream and a content stream cannot be rewound, so it is
			// closed here and opened again below.
			in.close();
			options.inSampleSize = sampleSize(options, maxWidth, maxHeight);
			options.inJustDecodeBounds = false;
			in = AppContext.getContext().getContentResolver().openInputStream(uri);
			return BitmapFactory.decodeStream(in, null, options);
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// closed anyway
				}
			}
		}
	}

	private static int sampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
		int sample = 1;
		// Doubles while both halved sides stay at or above the target, so the result is never
		// smaller than asked. Example: 4000x3000 for 1000x700: 2 gives 2000x1500, 4 gives
		// 1000x750, 8 would give 500 wide, so 4 is returned.
		while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
			sample *= 2;
		}
		return sample;
	}

	public static Bitmap scaleBitmap(Bitmap source, int width, int height) {
		if (source == null) {
			return null;
		}
		return Bitmap.createScaledBitmap(source, width, height, true);
	}

	/**
	 * With centerCrop the source keeps its aspect ratio: it is scaled to cover width x height and
	 * the middle is cut out.
	 */
	public static Bitmap scaleBitmap(Bitmap source, int width, int height, boolean centerCrop) {
		if (source == null || !centerCrop) {
			return scaleBitmap(source, width, height);
		}
		// The larger ratio makes the scaled image cover both sides. Example: 400x200 into 100x100:
		// scale max(0.25, 0.5) = 0.5 gives 200x100, cut from x 50, y 0.
		float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
		// Math.max keeps rounding from leaving a side one pixel short, which would push the crop
		// outside the scaled bitmap.
		int scaledWidth = Math.max(width, Math.round(source.getWidth() * scale));
		int scaledHeight = Math.max(height, Math.round(source.getHeight() * scale));
		Bitmap scaled = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, true);
		return Bitmap.createBitmap(scaled, (scaledWidth - width) / 2, (scaledHeight - height) / 2, width, height);
	}

	public static Bitmap createRoundCornerBitmap(int width, int height, Bitmap source, int radius) {
		// The source is stretched to width x height, then drawn through a shader inside a rounded
		// rectangle; ARGB_8888 leaves the cut-off corners transparent.
		Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
		return output;
	}

	/**
	 * A strongly blurred copy for backgrounds: shrunk by 8, box-blurred, at the small size.
	 */
	public static Bitmap blur(Bitmap source) {
		if (source == null) {
			return null;
		}
		// At least 1 pixel each way, so a source under 8 pixels wide or tall still gives a valid
		// size.
		int w = Math.max(1, source.getWidth() / 8);
		int h = Math.max(1, source.getHeight() / 8);
		// The copy is mutable and 32-bit, which setPixels below needs.
		Bitmap small = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
		int[] pixels = new int[w * h];
		small.getPixels(pixels, 0, w, 0, 0, w, h);
		int radius = 4;
		for (int pass = 0; pass < 2; pass++) {
			pixels = boxBlur(pixels, w, h, radius, true);
			pixels = boxBlur(pixels, w, h, radius, false);
		}
		small.setPixels(pixels, 0, w, 0, 0, w, h);
		return small;
	}

	/**
	 * Writes into a new array so every average reads only unblurred input; a horizontal pass walks
	 * rows (line * w + k), a vertical one columns (k * w + line).
	 */
	private static int[] boxBlur(int[] in, int w, int h, int radius, boolean horizontal) {
		int[] out = new int[in.length];
		int lines = horizontal ? h : w;
		int length = horizontal ? w : h;
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				// The window is clipped at the edges and n counts only the pixels inside it: with
				// radius 4, i = 0 averages 5 pixels, a middle pixel 9.
				for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
					int p = horizontal ? in[line * w + k] : in[k * w + line];
					// The unsigned shift keeps alpha from sign-extending; each channel is averaged
					// on its own and the division truncates.
					a += p >>> 24;
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					n++;
				}
				int index = horizontal ? line * w + i : i * w + line;
				out[index] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
		return out;
	}
}
