/*
 * Holds the contact entries that DialogService lists; when the list is null, the dialog shows no
 * rows.
 */
package com.elremex.poetry.dialog.cs;

import java.util.List;

public class HomeServiceInfo {

    private List<ServiceListInfo> platformlist;

    public List<ServiceListInfo> getPlatformlist() {
        return platformlist;
    }

    public void setPlatformlist(List<ServiceListInfo> platformlist) {
        this.platformlist = platformlist;
    }

}
