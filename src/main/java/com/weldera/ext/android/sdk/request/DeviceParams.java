/*
 * Reads device identifiers fresh on each call, with nothing cached. The Android id comes from
 * secure settings, the SIM and network operator codes from the TelephonyManager, and the OS
 * release string from Build.
 */
package com.weldera.ext.android.sdk.request;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/** What a request tells of the device: its Android id, SIM and network operators, and system version. */
public class DeviceParams {

    private final Context context;

    public DeviceParams(Context context) {
        this.context = context;
    }

    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getSimId() {
        // The operator getters return the MCC+MNC code of the SIM provider and of the registered
        // network.
        return telephony().getSimOperator();
    }

    public String getNetworkId() {
        return telephony().getNetworkOperator();
    }

    public String getSystemId() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The service is looked up again on every call, and both operator getters go through it.
     */
    private TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
