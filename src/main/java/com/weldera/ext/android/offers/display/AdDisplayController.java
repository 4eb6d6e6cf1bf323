package com.weldera.ext.android.offers.display;

/** What shows a page, asked by the page whether an ad can be shown now. */
public interface AdDisplayController {

    boolean canShowAdNow();
}
