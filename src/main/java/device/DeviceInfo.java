/*
 * Returns the device code, which is SignUtil's ANDROID_ID client id for the given context.
 */
package device;

import android.content.Context;

import com.velrorio.util.SignUtil;

public class DeviceInfo {

    public static String getDeviceCode(Context context) {
        return SignUtil.getClientId(context);
    }
}
