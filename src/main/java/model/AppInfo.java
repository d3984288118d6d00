/*
 * One clone entry: type, two-digit index, date text in state, and whether it is installed. type
 * can be set but not read. getTimeText turns the eight-character state into a labelled date.
 */
package model;

/**
 * 一个分身的记录：类型、两位序号、制作日期（yyyyMMdd）及是否已安装。
 */
public class AppInfo {
    private String type;
    private String index;
    private String state;
    private boolean installed;

    public void setType(String type) {
        this.type = type;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public String getTimeText() {
        if (state == null || state.length() != 8)
            return "";
        // Anything not exactly eight characters gives "". The text is not checked as a date:
        // "12345678" becomes "制作于 1234-56-78".
        return "制作于 " + state.substring(0, 4) + "-" + state.substring(4, 6) + "-" + state.substring(6);
    }
}
