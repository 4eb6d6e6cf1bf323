/*
 * Checks WallUrlBuilder.buildWallUrl, which gives null before Manager.init. After init the URL
 * starts with a fixed head ending in the app id, followed by a 4-character nonce and a URL-safe
 * Base64 block. The test undoes that block by XOR with a key made from a hash of the init secret
 * and the nonce, then matches the parameter list it reveals.
 */
package com.weldera.ext.android.offers.impl.wall.url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import com.weldera.ext.android.Manager;
import com.weldera.ext.android.common.crypto.HashHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Shares PointsTest's sandbox, where nothing has called Manager.init before. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.weldera.ext.android.offers")
public class WallUrlBuilderTest {

    @Test
    public void signedUrlOnceInitialised() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Nothing in this sandbox has called init yet, so there is no URL.
        assertNull(WallUrlBuilder.buildWallUrl(app, "user1"));

        Manager.getInstance(app).init("app42", "secret", false);
        String url = WallUrlBuilder.buildWallUrl(app, "user1");
        // The head is assembled from the same pieces the builder joins, ending in the app id given
        // to init.
        String head = "http://wall.offers.example/v3/get" + "" + "00000" + 3 + "app42";
        assertTrue(url, url.startsWith(head));

        // the rest is the 4-character nonce, then the parameters under the signature of secret and nonce
        String nonce = url.substring(head.length(), head.length() + 4);
        // Everything after the 4-character nonce is URL-safe Base64.
        byte[] data = Base64.decode(url.substring(head.length() + 4), Base64.URL_SAFE);
        byte[] key = (HashHelper.hash("" + "secret" + nonce) + 809273).getBytes("UTF-8");
        // The key repeats from its start, so byte i uses key[i % key.length]; with a 10-byte key,
        // data byte 10 uses key byte 0, and XOR with the same byte undoes the masking.
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
        String params = new String(data, "UTF-8");
        // The parameters are joined by &, with the package name in the seventh field and the user
        // id last, after an empty field.
        assertTrue(params, params.matches("9&\\d+&[^&]*&[^&]*&[^&]*&[^&]*&com\\.weldera\\.android\\.tea&1\\.0&&user1"));
    }
}
