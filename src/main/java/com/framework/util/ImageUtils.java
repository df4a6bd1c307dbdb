/*
 * Shrinks photos, turns them upright and saves them as JPEG. compressAndSaveBitmap reads only the
 * size first, then decodes at a power-of-two sample so the longer side fits MAX_SIDE. rotate turns
 * the result by its EXIF orientation, saveBitmap writes it at quality 80, and the bitmap is then
 * recycled.
 */
package com.framework.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class ImageUtils {

	private static final int MAX_SIDE = 1280;

	/** Writes the bitmap as a JPEG to path. */
	public static void saveBitmap(Bitmap bitmap, String path, int quality) {
		if (bitmap == null || StringUtil.isEmpty(path)) {
			return;
		}
		File file = new File(path);
		if (file.getParentFile() != null) {
			// Missing parent folders are created so the stream can open; a failed write is only
			// logged.
			file.getParentFile().mkdirs();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			com.framework.util.log.LogUtil.e(e);
		}
	}

	/** Decodes src scaled down to at most MAX_SIDE px a side, upright, and saves it to dst. */
	public static void compressAndSaveBitmap(Context context, String src, String dst) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// This first decode only fills outWidth and outHeight, without loading any pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(src, opts);
		int sample = 1;
		// A 4000 x 3000 file gives 2000 at sample 2 and 1000 at sample 4, so 4 is used. A file
		// that cannot be decoded gives a null bitmap, which rotate and saveBitmap both pass over.
		while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bitmap = rotate(BitmapFactory.decodeFile(src, opts), src);
		saveBitmap(bitmap, dst, 80);
		releaseBitmap(bitmap);
	}

	public static void releaseBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/** The local image at path, turned upright by its EXIF orientation; null on failure. */
	public static Bitmap rotateBitmap(String path) {
		return rotate(BitmapFactory.decodeFile(path), path);
	}

	private static Bitmap rotate(Bitmap bitmap, String path) {
		if (bitmap == null) {
			return null;
		}
		int degrees = 0;
		try {
			int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			degrees = o == ExifInterface.ORIENTATION_ROTATE_90 ? 90
					: o == ExifInterface.ORIENTATION_ROTATE_180 ? 180
					: o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
		} catch (IOException e) {
			// An unreadable EXIF block counts as upright.
			degrees = 0;
		}
		if (degrees == 0) {
			return bitmap;
		}
		Matrix m = new Matrix();
		m.postRotate(degrees);
		// For 90 or 270 degrees the new bitmap has its width and height swapped.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
	}
}
