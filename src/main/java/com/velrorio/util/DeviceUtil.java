/*
 * Gathers device, build, screen, app version, network and SIM details for reporting, reading each
 * one fresh on every call. The context and TelephonyManager are held from construction. Version
 * values come from NetworkUtil, and screen size comes from the resources' display metrics.
 */
package com.velrorio.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * 上报用的设备信息。
 */
public class DeviceUtil {
    private final Context context;
    private final TelephonyManager telephony;

    public DeviceUtil(Context context) {
        this.context = context;
        this.telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public String getDeviceId() {
        // Reading the device id needs phone-state permission. Without it the SecurityException
        // becomes an empty string instead of breaking the report.
        try {
            return telephony.getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getDevice() {
        return Build.DEVICE;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getProduct() {
        return Build.PRODUCT;
    }

    public String getCodename() {
        return Build.VERSION.CODENAME;
    }

    public String getSdk() {
        // String form of the API level; getSdkInt gives the same value as an int.
        return Build.VERSION.SDK;
    }

    public int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public int getWidthPixels() {
        // Display metrics follow the current orientation, so width and height swap on rotation.
        return getMetrics().widthPixels;
    }

    public int getHeightPixels() {
        return getMetrics().heightPixels;
    }

    public int getVersionCode() {
        // These fall back to 0 and "" when the package lookup fails.
        return NetworkUtil.getVersionCode(context);
    }

    public String getVersionName() {
        return NetworkUtil.getVersionName(context);
    }

    public String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Gives "NONE" when no network is active, otherwise the platform type name such as "WIFI"
        // or "MOBILE".
        return info == null ? "NONE" : info.getTypeName();
    }

    public String getSimOperator() {
        return telephony.getSimOperator();
    }

    public String getSimOperatorName() {
        return telephony.getSimOperatorName();
    }

    private DisplayMetrics getMetrics() {
        return context.getResources().getDisplayMetrics();
    }
}
