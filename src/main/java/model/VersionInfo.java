/*
 * Holds a version-check answer: name, code and download URL, all strings and any of them null when
 * built by VersionParser. The code is kept as text, so comparing it with an int needs parsing.
 */
package model;

public class VersionInfo {
    private String versionName;
    private String versionCode;
    private String updateUrl;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }
}
