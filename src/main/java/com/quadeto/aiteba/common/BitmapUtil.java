/*
 * Static helpers that save, load, delete and transform images kept in a ".aitebao" folder on
 * external storage, plus in-memory bitmap operations. Most path helpers build an absolute path
 * only while the external storage state is MEDIA_MOUNTED and return null otherwise; the save,
 * delete and existence methods build on such paths. getBitmapThumbnail first decodes bounds only,
 * then runs computeSampleSize, decodes again at that sample size and saves the result as
 * "photo.jpg". The Base64, rounded-corner and resize helpers work on bitmaps without touching
 * storage.
 */
package com.quadeto.aiteba.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

@TargetApi(8)
public class BitmapUtil {

	/**
	 * 1.递归删除文件
	 */
	private static void RecursionDeleteFile(final File file) {
		// Plain files are deleted directly. Directories are emptied depth-first before their own
		// delete, because a non-empty directory cannot be removed. A null listFiles result is
		// handled like an empty directory.
		if (file.isFile()) {
			file.delete();
			return;
		}

		if (file.isDirectory()) {
			final File[] childFile = file.listFiles();
			if (childFile == null || childFile.length == 0) {
				file.delete();
				return;
			}
			for (final File f : childFile) {
				RecursionDeleteFile(f);
			}
			file.delete();
		}
	}

	/**
	 * 2.删除SD中的.aitebao文件夹
	 */
	public static void deleteAiTeBaoFolder() {
		BitmapUtil.deleteFolder(".aitebao");
	}

	/**
	 * 3.删除文件夹
	 */
	public static void deleteFolder(final String path) {
		// path is relative to the storage root, so ".aitebao" targets <root>/.aitebao. Nothing
		// happens when storage is unmounted or the path does not exist.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			final String SDCarePath = Environment
					.getExternalStorageDirectory().toString();
			final String filePath = SDCarePath + File.separator + path;
			final File f = new File(filePath);
			if (f != null && f.exists()) {
				RecursionDeleteFile(f);
			}
		}
	}

	/**
	 * 4.通过URI解码成为位图
	 */
	public static Bitmap decodeUriAsBitmap(final Uri uri, final Activity act) {
		Bitmap bitmap = null;
		try {
			// Returns null when the stream cannot be opened, because the IOException is caught,
			// and also when the content cannot be decoded.
			final InputStream in = act.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (final IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 5.将位图保存到本地
	 */
	public static void saveBitmap(final Bitmap bm, final String fileName) {
		try {
			final String path = getSDCardPath() + "/.aitebao/";
			File dirFile = new File(path);
			if (!dirFile.exists()) {
				// mkdir creates only the final ".aitebao" level, so the storage root itself must
				// already exist.
				dirFile.mkdir();
			}

			dirFile = new File(path + fileName);

			// Any existing file with the same name is overwritten. Exceptions from opening,
			// compressing or closing are caught and ignored, so the caller gets no result either
			// way.
			final BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(dirFile));
			bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();

		} catch (final Exception e) {

		}
	}

	/**
	 * 6.在手机里存储图片，创建aiteba文件夹
	 */

	public static void FilemKdis() {
		// Uses a fixed absolute path and a folder name without the leading dot, so it is separate
		// from ".aitebao". mkdirs also creates any missing parent folders.
		final File file = new File("/mnt/sdcard/aiteba/");
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * 7.以指定的质量将位图保存到本地
	 */
	public static void saveBitmap(final Bitmap bm, final String fileName,
			final int qualitly) {
		try {
			final String path = getSDCardPath() + "/.aitebao/";
			File dirFile = new File(path);
			if (!dirFile.exists()) {
				dirFile.mkdir();
			}

			dirFile = new File(path + fileName);

			final BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(dirFile));
			// JPEG quality runs from 0 to 100; 100 gives the same output as the two-argument
			// saveBitmap.
			bm.compress(Bitmap.CompressFormat.JPEG, qualitly, bos);
			bos.flush();
			bos.close();
		} catch (final Exception e) {
		}
	}

	/**
	 * 8.将原图保存到本地
	 */

	public static void saveOriginalBitmap(final Bitmap bm,
			final String fileName) {
		try {
			final String path = getSDCardPath() + "/.aitebao/";
			File dirFile = new File(path);
			if (!dirFile.exists()) {
				dirFile.mkdir();
			}

			dirFile = new File(path + fileName);

			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(dirFile));

			bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();

		} catch (final Exception e) {

		}
	}

	/**
	 * 9.通过文件名获取.aitebao文件夹中的图片位图
	 */
	public static Bitmap getBitmapFromSDCard(final String fileName) {
		Bitmap bitmap = null;
		final InputStream inputstream = BitmapUtil
				.getBitmapInputStreamFromSDCard(fileName);

		// A null stream means storage is unmounted or the file could not be opened, and the method
		// then returns null.
		if (inputstream != null) {
			try {
				bitmap = BitmapFactory.decodeStream(inputstream);
			} catch (final Exception ex) {
				Log.v("this", " 图片异常    " + ex);
			}
		}
		return bitmap;
	}

	/**
	 * 10.获取头像存储路径
	 */
	public static String getLogoPhotoPath() {
		String path = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			final String SDCarePath = Environment
					.getExternalStorageDirectory().toString();
			path = SDCarePath + File.separator + ".aitebao" + File.separator
					+ "avatar.jpg";
		}
		return path;
	}

	/**
	 * 10.获取头像存储路径
	 */
	public static String getACLogoPhotoPath(final String ACname) {
		String path = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			final String SDCarePath = Environment
					.getExternalStorageDirectory().toString();
			path = SDCarePath + File.separator + ".aitebao" + File.separator
					+ ACname;
		}
		return path;
	}

	/**
	 * 11.删除相片
	 */
	public static void deletePhotoPath(final String name) {
		final String fname = getImagePhotoPath(name);
		if (fname != null) {
			final File f = new File(fname);
			if (f.exists()) {
				f.delete();
			}
		}

	}

	/**
	 * 12.判断当前的图片的大小是否为空，如果为空，则删除该文件
	 */
	public static void clearIsEmptyFile(final String fileName) {
		// getImagePhotoPath returns null when storage is unmounted: then there is no file to check.
		if (BitmapUtil.getImagePhotoPath(fileName) == null) {
			return;
		}
		final File file = new File(BitmapUtil.getImagePhotoPath(fileName));
		if (file.exists()) {
			try {
				final FileInputStream fis = new FileInputStream(file);
				// An empty file reports zero available bytes, and this is the emptiness test used
				// here; a file with any content is kept.
				if (fis.available() == 0) {
					BitmapUtil.deletePhotoPath(fileName);
				}
			} catch (final FileNotFoundException e) {
				e.printStackTrace();
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 13.获取相片地址
	 */

	public static String getImagePhotoPath(final String name) {
		String path = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			final String SDCarePath = Environment
					.getExternalStorageDirectory().toString();
			path = SDCarePath + File.separator + ".aitebao" + File.separator
					+ name;
		}
		return path;
	}

	/**
	 * 14.判断相片是否存在
	 */

	public static boolean isExistsPhoto(final String name) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			final String SDCarePath = Environment
					.getExternalStorageDirectory().toString();
			final String filePath = SDCarePath + File.separator + ".aitebao"
					+ File.separator + name;
			final File file = new File(filePath);
			if (file.exists()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 15.删除本地存储的头像的地址
	 */
	public static void deleteLogoPhotoPath() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			final String SDCarePath = Environment
					.getExternalStorageDirectory().toString();
			final String filePath = SDCarePath + File.separator + ".aitebao"
					+ File.separator + "avatar.jpg";
			final File file = new File(filePath);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * 16.删除本地存储的头像的地址
	 */
	public static void ACdeleteLogoPhotoPath(final String name) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			final String SDCarePath = Environment
					.getExternalStorageDirectory().toString();
			// Unlike the other helpers, name is resolved against the storage root itself rather
			// than the ".aitebao" folder.
			final String filePath = SDCarePath + "/" + name;
			Log.v("this", "  AC文件路径        " + filePath);
			final File file = new File(filePath);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * 17.获取图片的输入流
	 */
	public static InputStream getBitmapInputStreamFromSDCard(
			final String fileName) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			final String SDCarePath = Environment
					.getExternalStorageDirectory().toString();
			final String filePath = SDCarePath + File.separator + ".aitebao"
					+ File.separator + fileName;

			final File file = new File(filePath);
			FileInputStream inputstream = null;
			// A missing or unreadable file is swallowed and gives null, the same result as
			// unmounted storage.
			try {
				inputstream = new FileInputStream(file);
			} catch (final Exception ex) {

			}
			return inputstream;
		}

		return null;
	}

	/**
	 * 18.获取SD卡目录
	 */
	public static String getSDCardPath() {
		// Returns null when external storage is not mounted.
		String SDCardPath = null;
		final boolean IsSDcardExist = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);

		if (IsSDcardExist) {
			SDCardPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		}

		return SDCardPath;
	}

	/**
	 * 19.按指定宽高缩放图片
	 */
	public static Bitmap resizeImage(final Bitmap originalBitmap, int newWidth,
			int newHeight) {
		Bitmap bitmap = null;
		try {
			// 获得图片的宽高
			final int width = originalBitmap.getWidth();
			final int height = originalBitmap.getHeight();

			float wscale;
			float hscale;
			// calculate the scale; a zero size keeps the aspect ratio

			// uses floats as intermediate values, or proportions could be lost
			// when using integer division
			if (newWidth == 0) {
				hscale = ((float) newHeight) / height;
				wscale = hscale;
			} else if (newHeight == 0) {

				wscale = ((float) newWidth) / width;
				hscale = wscale;
			} else {
				wscale = ((float) newWidth) / width;
				hscale = ((float) newHeight) / height;
			}
			// create matrix object
			Matrix matrix = new Matrix();
			// resize the Bitmap
			matrix.postScale(wscale, hscale);

			// recreate the new Bitmap and set it back
			bitmap = Bitmap.createBitmap(originalBitmap, 0, 0, width, height,
					matrix, true);

		} catch (final Exception ex) {

		}
		return bitmap;
	}

	/**
	 * 20.以指定的质量将位图压缩并保存到SD卡中（文件已存在时不覆盖）
	 */
	public static void compressAndSaveBitmapToSDCard(
			final Bitmap rawBitmap, final String fileName,
			final int quality) {
		final String saveFilePaht = BitmapUtil.getImagePhotoPath(fileName);
		// No storage mounted, or nothing decoded: nothing to save.
		if (saveFilePaht == null || rawBitmap == null) {
			return;
		}
		final File saveFile = new File(saveFilePaht);
		// An existing file is left untouched, so repeated calls with the same name keep the first
		// image saved.
		if (!saveFile.exists()) {
			try {
				saveFile.createNewFile();
				final FileOutputStream fileOutputStream = new FileOutputStream(
						saveFile);

				if (fileOutputStream != null) {
					rawBitmap.compress(Bitmap.CompressFormat.JPEG,
							quality, fileOutputStream);
				}
				fileOutputStream.flush();
				fileOutputStream.close();
			} catch (final IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 21.通过Path位图获取其缩略图
	 */
	public static Bitmap getBitmapThumbnail(final String filePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight without
		// allocating pixels, and those feed the sample-size calculation.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		final int minSideLength = 150;
		final int maxNumOfPixels = 40000;
		final int sampleSize = computeSampleSize(options, minSideLength,
				maxNumOfPixels);
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;

		final Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		// Because the save skips existing files, "photo.jpg" is written only on the first call
		// while it is absent.
		BitmapUtil.compressAndSaveBitmapToSDCard(bitmap, "photo.jpg", 80);
		return bitmap;
	}

	/**
	 * 22.缩略图剪裁与大小计算
	 */
	public static int computeSampleSize(final BitmapFactory.Options options,
			final int minSideLength, final int maxNumOfPixels) {
		final int initialSize = computeInitialSampleSize(options, minSideLength,
				maxNumOfPixels);

		int roundedSize;
		// Sizes up to 8 round up to a power of two, so 5 becomes 8. Larger sizes round up to a
		// multiple of 8, so 13 becomes 16 and 20 becomes 24.
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	private static int computeInitialSampleSize(
			final BitmapFactory.Options options, final int minSideLength,
			final int maxNumOfPixels) {
		final double w = options.outWidth;
		final double h = options.outHeight;

		// The lower bound keeps pixels under maxNumOfPixels, and the upper bound keeps the shorter
		// side at or above minSideLength. For 1000x800 with 150 and 40000, the lower bound is
		// ceil(sqrt(20)) = 5 and the upper bound is min(6, 5) = 5, giving 5, which
		// computeSampleSize rounds to 8.
		final int lowerBound = maxNumOfPixels == -1 ? 1 : (int) Math
				.ceil(Math.sqrt((w * h) / maxNumOfPixels));
		final int upperBound = minSideLength == -1 ? 128
				: (int) Math.min(Math.floor(w / minSideLength),
						Math.floor(h / minSideLength));

		// When the pixel budget needs more downsampling than the side limit allows, the budget
		// wins.
		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}
		// A value of -1 disables that constraint. With both disabled the size is 1; otherwise the
		// side-length bound is preferred whenever it is active.
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	/**
	 * 23.获得圆角图片的方法
	 */

	public static Bitmap toRoundCorner(final Bitmap bitmap, final int pixels) {
		final Bitmap roundCornerBitmap = Bitmap.createBitmap(
				bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(roundCornerBitmap);
		final int color = 0xff424242;
		final Paint paint = new Paint();
		paint.setColor(color);
		paint.setAntiAlias(true);
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = pixels;
		// The canvas is cleared to transparent and an opaque rounded rectangle is drawn. SRC_IN
		// then keeps the bitmap's pixels only where that rectangle was drawn, so the corners stay
		// transparent.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return roundCornerBitmap;
	}

	/**
	 * 24.将某个位图转换位字符串
	 */
	public static String BitmapToStringByBase64(final Bitmap bit) {
		final ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// JPEG has no alpha channel, so transparency is lost. Base64.DEFAULT inserts line breaks
		// into the encoded text.
		bit.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * 25.将字符串base64转换为Bitmap类型
	 */
	@SuppressLint("NewApi")
	@TargetApi(8)
	public static Bitmap Base64StringToBitmap(final String base64String) {
		Bitmap bitmap = null;
		try {
			// Malformed Base64 throws IllegalArgumentException, which is caught, and undecodable
			// bytes make decodeByteArray return null; either way the result is null.
			final byte[] bitmapArray = Base64.decode(base64String,
					Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
					bitmapArray.length);
		} catch (final Exception e) {
		}
		return bitmap;
	}
}
