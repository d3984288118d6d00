/*
 * Builds request signatures as the lowercase hex MD5 of a string, and supplies a 14-digit
 * timestamp to go with them. The client id is the device's ANDROID_ID. Callers join a key and the
 * timestamp before signing, for example secretKey followed by the timestamp that is also sent in
 * the form.
 */
package com.velrorio.util;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 接口签名：sign = MD5(key + timestamp)。
 */
public class SignUtil {
    public static final String signKey = "velrorio_multiopen_sign";
    public static final String secretKey = "velrorio_multiopen_secret";

    public static String getTimestamp() {
        // Uses the default time zone; Locale.CHINA only fixes the digits used.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest)
                sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Java platforms must provide MD5 and UTF-8, so this is rethrown unchecked instead of
            // returning an unusable signature.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 本机的 clientId：设备的 ANDROID_ID。
     */
    public static String getClientId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
