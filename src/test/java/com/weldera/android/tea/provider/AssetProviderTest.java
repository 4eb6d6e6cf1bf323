/*
 * Checks that the app's asset content provider returns the same bytes as reading the asset
 * directly. It does so for an audio URI built by ResourceUtils and a video URI written out in
 * full, and checks that an unknown audio name raises FileNotFoundException.
 */
package com.weldera.android.tea.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import com.weldera.android.tea.activity.ResourceUtils;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetProviderTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void servesTheAssetsThatPlayersOpen() throws Exception {
		// assets[i] is the asset path expected behind uris[i], so the two arrays must keep the
		// same length and order.
		String[] assets = {"audio/spring.mp3", "video/tea.mp4"};
		Uri[] uris = {ResourceUtils.getAudioUri("spring.mp3"),
				Uri.parse("content://com.weldera.android.tea.android_asset/video/tea.mp4")};
		for (int i = 0; i < uris.length; i++) {
			// try-with-resources closes the descriptor and both streams after each comparison,
			// including when it fails.
			try (AssetFileDescriptor served = app.getContentResolver().openAssetFileDescriptor(uris[i], "r");
					InputStream in = served.createInputStream(); InputStream asset = app.getAssets().open(assets[i])) {
				assertArrayEquals(asset.readAllBytes(), in.readAllBytes());
			}
		}
		assertThrows(FileNotFoundException.class, () -> app.getContentResolver()
				.openAssetFileDescriptor(ResourceUtils.getAudioUri("none.mp3"), "r"));
	}
}
