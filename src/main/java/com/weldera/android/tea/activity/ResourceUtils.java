/*
 * Loads app assets: JPEG images from the images folder, the poetry font, and audio URIs built on
 * Constants.AUDIO_RESOURCE_URI.
 */
package com.weldera.android.tea.activity;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;

import com.weldera.android.utils.IOUtils;

import java.io.IOException;
import java.io.InputStream;

public class ResourceUtils {
	
	private static final Bitmap EMPTY_BITMAP = BitmapFactory.decodeByteArray(new byte[0], 0, 0);
	
	public static Bitmap bitmapNamed(final Context context, final String name) {
		InputStream inputStream = null;
		try {
			// A name such as "cup" resolves to images/cup.jpg; a missing asset throws IOException
			// and yields the shared fallback bitmap, and the stream is closed in every case.
			inputStream = getAssets(context).open("images/" + name + ".jpg");
			return BitmapFactory.decodeStream(inputStream);
		} catch (IOException e) {
			return EMPTY_BITMAP;
		} finally {
			IOUtils.closeStream(inputStream);
		}
	}

	private static AssetManager getAssets(final Context context) {
		return context.getAssets();
	}
	
	public static Uri getAudioUri(final String name) {
		return Uri.withAppendedPath(Constants.AUDIO_RESOURCE_URI, name);
	}

	public static Typeface getPoetryTypeface(final Context context) {
		// A new Typeface is created from the asset on every call.
		return Typeface.createFromAsset(getAssets(context), "mao.ttf");
	}
}
