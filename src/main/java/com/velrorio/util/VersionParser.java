/*
 * Turns a version-check JSON object into a VersionInfo. Missing keys become null. Text that is not
 * a JSON object throws JSONException, including the "" HttpUtil returns on failure.
 */
package com.velrorio.util;

import org.json.JSONException;
import org.json.JSONObject;

import model.VersionInfo;

public class VersionParser {

    public static VersionInfo parse(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        VersionInfo info = new VersionInfo();
        info.setVersionName(obj.optString("version_name", null));
        info.setVersionCode(obj.optString("version_code", null));
        info.setUpdateUrl(obj.optString("update_url", null));
        return info;
    }
}
