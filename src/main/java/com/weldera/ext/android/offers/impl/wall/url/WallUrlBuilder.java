/*
 * Builds the offer wall request URL. It starts with the endpoint, fixed markers, the app id and a
 * 4-character nonce, then adds an encoded blob. The blob holds ten '&'-separated fields written by
 * ParamWriter into a byte buffer: a leading constant, the time in seconds, the device, SIM,
 * network and system ids, the client id and tag, and two user ids. RequestEncoder encodes the blob
 * with a key hashed from the app secret and the nonce. Returns null when credentials are not
 * configured or when building throws.
 */
package com.weldera.ext.android.offers.impl.wall.url;

import android.content.Context;

import com.weldera.ext.android.common.ClientInfo;
import com.weldera.ext.android.common.crypto.HashHelper;
import com.weldera.ext.android.common.log.Logger;
import com.weldera.ext.android.offers.OManager;
import com.weldera.ext.android.sdk.config.AppCredentials;
import com.weldera.ext.android.sdk.request.DeviceParams;
import com.weldera.ext.android.sdk.request.ParamWriter;
import com.weldera.ext.android.sdk.request.RequestEncoder;

import java.io.ByteArrayOutputStream;

public class WallUrlBuilder {
	

	public static String buildWallUrl(Context context, String customUserIdentifier) {
		String url = null;
		try {
			String endPoint = "http://wall.offers.example/v3/get";

			if (!AppCredentials.isConfigured(context)) {
				Logger.error("Error : appid or secret is empty !");
			} else {
				StringBuilder sb = new StringBuilder(512);
				// Seconds since the epoch, not milliseconds.
				long currentTime = System.currentTimeMillis() / 1000L;
				// The same nonce goes into the URL in clear and into the signing key below, so
				// both must use this one value.
				String nonce = RequestEncoder.randomString(4);
				DeviceParams device = new DeviceParams(context);

				sb.append(endPoint).append("");
				sb.append("00000");
				sb.append(3);
				sb.append(AppCredentials.getAppId(context));
				sb.append(nonce);
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream(512);

				ParamWriter.write("9", baos);
				baos.write('&');
				// Each field has its own try, so a field that fails is left empty while its '&' is
				// still written and later fields keep their positions.
				try {
					ParamWriter.write(Long.toString(currentTime), baos);
				} catch (Throwable ignored) {
				}
				baos.write('&');
				try {
					ParamWriter.write(device.getDeviceId(), baos);
				} catch (Throwable ignored) {
				}
				baos.write('&');
				try {
					ParamWriter.write(device.getSimId(), baos);
				} catch (Throwable ignored) {
				}
				baos.write('&');
				try {
					ParamWriter.write(device.getNetworkId(), baos);
				} catch (Throwable ignored) {
				}
				baos.write('&');
				try {
					ParamWriter.write(device.getSystemId(), baos);
				} catch (Throwable ignored) {
				}
				baos.write('&');
				
				try {
					ParamWriter.write(ClientInfo.getClientId(context), baos);
				} catch (Throwable ignored) {
				}
				baos.write('&');
				
				try {
					ParamWriter.write(ClientInfo.getClientTag(context), baos);
				} catch (Throwable ignored) {
				}
				
				baos.write('&');
				
				try {
					//read user's custom id
					String customUserId = OManager.getInstance(context).getCustomUserId();
					ParamWriter.write(customUserId, baos);
				} catch (Throwable ignored) {
				}
				// The last field has no trailing '&'. A null or blank app-supplied id leaves it
				// empty.
				baos.write('&');
				
				//read user id provided by App
				if (customUserIdentifier != null) {
					try {
						customUserIdentifier = customUserIdentifier.trim();
						if (customUserIdentifier.length() > 0) {
							ParamWriter.write(customUserIdentifier, baos);
						}
					} catch (Throwable ignored) {
					}
				}
				
			
				// The secret and nonce are joined and then hashed, and the result is the key given
				// to RequestEncoder.
				String sig = AppCredentials.getAppSecret(context) + nonce;
				sig = HashHelper.hash("" + sig);
				
				try {
					// If encoding fails, the URL is still returned, just without the blob, rather
					// than null.
					String finalStr = RequestEncoder.encode(baos.toByteArray(), sig, 809273);
					sb.append(finalStr);
				} catch (Throwable ignored) {
				}
				url = sb.toString();
				
			}
		} catch (Throwable ignored) {
		}
		return url;
	}
}
