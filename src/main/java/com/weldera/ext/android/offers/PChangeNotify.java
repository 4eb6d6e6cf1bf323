package com.weldera.ext.android.offers;

/** Told the new point balance whenever it changes. */
public interface PChangeNotify {

    void onPointBalanceChange(int balance);
}
