/*
 * Describes one customer service entry for display. Title, description and logo drawable id are
 * fixed at construction. Platform and qqNum are set afterwards and stay null until a caller fills
 * them.
 */
package com.elremex.poetry.dialog.cs;

/**
 * One customer service entry: platform "qq" (with qqNum), "qqgroup" or "wx".
 */
public class ServiceListInfo {
    private final String title;
    private final String desc;
    private String platform;
    public final int logoDrawable;
    public String qqNum;

    public ServiceListInfo(String title, int logoDrawable, String desc) {
        this.title = title;
        this.logoDrawable = logoDrawable;
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
