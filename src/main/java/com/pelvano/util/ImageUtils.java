package com.pelvano.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.pelvano.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmaps from resources, and the image files kept on the SD card.
 */
public class ImageUtils {

	public static Bitmap decodeBitmap(int resId, Context context) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	public static Bitmap getDefaultBitmap(Context context) {
		return decodeBitmap(R.drawable.default_logo, context);
	}

	public static Bitmap getBannerDefaultBitmap(Context context) {
		return decodeBitmap(R.drawable.new_placeholder, context);
	}

	/**
	 * The one file a camera shot or a cropped avatar is written to; each use overwrites it.
	 */
	public static File getTempImageFile() {
		return new File(Environment.getExternalStorageDirectory(), "yimi_temp.png");
	}

	/**
	 * The file of a picked image, named by its number, e.g. 5 gives yimi_5.png.
	 */
	public static File imageFile(int i) {
		return new File(Environment.getExternalStorageDirectory(), "yimi_" + i + ".png");
	}

	public static void deleteImage(int i) {
		imageFile(i).delete();
	}

	public static File fileFromPath(String path) {
		return new File(path);
	}

	/**
	 * The file path of a gallery image; a Uri the media store does not know gives its own path.
	 */
	public static String getPathFromUri(Context context, Uri uri) {
		String[] projection = {MediaStore.Images.Media.DATA};
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		if (cursor == null) {
			return uri.getPath();
		}
		try {
			if (cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			return uri.getPath();
		} finally {
			cursor.close();
		}
	}

	/**
	 * Saves the bitmap as a PNG file in the phone's picture folder, lets the gallery know, and
	 * says whether that worked.
	 */
	public static void saveBitmap(Activity activity, Bitmap bitmap) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File file = new File(dir, "yimi_" + System.currentTimeMillis() + ".png");
		boolean saved = false;
		try {
			dir.mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			MediaScannerConnection.scanFile(activity, new String[] {file.getPath()}, null, null);
		} catch (IOException e) {
			e.printStackTrace();
		}
		ToastHelper.show(activity, saved ? "保存成功" : "保存失败");
	}
}
