/*
 * Shared URIs, intent actions and extra keys used by the activities in this package.
 */
package com.weldera.android.tea.activity;

import android.net.Uri;

public class Constants {
  public static final Uri RESOURCE_URI = Uri
      .parse("content://com.weldera.android.tea.android_asset/");
  
  /**
   * Base URI for audio assets; Background appends bg.mp3 to it.
   */
  public static final Uri AUDIO_RESOURCE_URI = Uri.withAppendedPath(
      RESOURCE_URI, "audio");
  
  public static final String ACTION_VIEW = "com.weldera.android.tea.action.VIEW";
  public static final String ACTION_MENU_LIST = "com.weldera.android.tea.action.MENU_LIST";
  public static final String ACTION_LIST = "com.weldera.android.tea.action.LIST";
  public static final String ACTION_ARTICLE = "com.weldera.android.tea.action.ARTICLE";

  /**
   * Zero-based row index, set by ArticleList and read by Article2.
   */
  public static final String EXTRA_PAGE = "page";
  public static final String EXTRA_RESULT = "result";

}
