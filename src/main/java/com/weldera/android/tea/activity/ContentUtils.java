/*
 * Maps an intent's data path onto TeaProvider.CONTENT_URI and queries it for all rows and columns.
 * The intent must carry data, and the caller closes the returned cursor.
 */
package com.weldera.android.tea.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.weldera.android.tea.provider.TeaProvider;

public class ContentUtils {

  public static Uri contentUri(Intent intent) {
    return Uri.withAppendedPath(TeaProvider.CONTENT_URI, intent.getData().getEncodedPath());
    
  }

  public static Cursor query(Activity activity) {
    return activity.getContentResolver().query(
        contentUri(activity.getIntent()), null, null, null, null);
  }

}
