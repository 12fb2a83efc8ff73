/*
 * A Serializable bean with the version name, download address, release text and force flag of an
 * offered update.
 */
package com.velralio.merchant.update;

import java.io.Serializable;

/**
 * The new version that the old update check reports (AppUpdateInfoSurroundModel.data).
 */
public class AppUpdateInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as text; nothing here compares it with the installed version.
     */
    private String versionName;

    /**
     * The address is used as given, with no check made here.
     */
    private String downloadUrl;

    private String description;

    /** 1 when the update must be installed. */
    private int isForce;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Kept as an int rather than a boolean; any value other than 1 is not the forced case.
     */
    public int getIsForce() {
        return isForce;
    }

    public void setIsForce(int isForce) {
        this.isForce = isForce;
    }
}
