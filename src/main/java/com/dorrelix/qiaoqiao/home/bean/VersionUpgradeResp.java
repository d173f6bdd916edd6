/*
 * Holds the result of an update check. It carries the text fields title, content, confirm and
 * cancel, download and channel urls, the new version string, force and remind flags, and a set of
 * grayscale fields. For Gson, @SerializedName maps the grayscale_* keys onto camelCase fields,
 * while the other fields bind by their own names. Only getGrayscaleVersion computes anything: it
 * joins the target version segments into a dotted string.
 */
package com.dorrelix.qiaoqiao.home.bean;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 检查更新接口返回
 */
public class VersionUpgradeResp implements Serializable {
    public String cancel;
    public String channelUrl;
    public String confirm;
    public String content;
    public String downloadUrl;
    /**
     * Renaming the Java field is harmless while the annotation stays; editing the annotation
     * string changes which JSON key fills it.
     */
    @SerializedName("grayscale_check_sum")
    public String fileCheckSum;
    public boolean forceUpdate;
    @SerializedName("grayscale_update")
    public boolean grayScaleUpdate;
    @SerializedName("grayscale_download_url")
    @Nullable
    public String grayscaleDownloadUrl;
    @SerializedName("grayscale_force_update")
    public boolean grayscaleForceUpdate;
    /**
     * Version segments held as an array; unlike the target version it has no accessor, so it is
     * read through the public field.
     */
    @SerializedName("grayscale_min_version")
    public String[] grayscaleMinVersion;
    @SerializedName("grayscale_switch")
    public boolean grayscaleSwitch;
    /**
     * Read back only as a joined string through getGrayscaleVersion; no getter returns the array
     * itself.
     */
    @SerializedName("grayscale_target_version")
    public String[] grayscaleTargetVersion;
    public String newVersion;
    public boolean remind;
    public String title;

    public String getCancel() {
        return cancel;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    public String getConfirm() {
        return confirm;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFileCheckSum() {
        return fileCheckSum;
    }

    @Nullable
    public String getGrayscaleDownloadUrl() {
        return grayscaleDownloadUrl;
    }

    /**
     * Joins the segments with a dot after every segment but the last: ["2","5","1"] gives "2.5.1",
     * and ["3"] gives "3". A null or empty array yields "". A null segment is appended as the text
     * "null", so ["2", null] gives "2.null".
     */
    public String getGrayscaleVersion() {
        StringBuilder sb = new StringBuilder();
        if (grayscaleTargetVersion != null) {
            for (int i = 0; i < grayscaleTargetVersion.length; i++) {
                sb.append(grayscaleTargetVersion[i]);
                if (i != grayscaleTargetVersion.length - 1) {
                    sb.append(".");
                }
            }
        }
        return sb.toString();
    }

    public String getNewVersion() {
        return newVersion;
    }

    public String getTitle() {
        return title;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public boolean isGrayScaleUpdate() {
        return grayScaleUpdate;
    }

    public boolean isGrayscaleForceUpdate() {
        return grayscaleForceUpdate;
    }

    public boolean isGrayscaleSwitch() {
        return grayscaleSwitch;
    }

    public boolean isRemind() {
        return remind;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFileCheckSum(String fileCheckSum) {
        this.fileCheckSum = fileCheckSum;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setGrayScaleUpdate(boolean grayScaleUpdate) {
        this.grayScaleUpdate = grayScaleUpdate;
    }

    public void setGrayscaleDownloadUrl(@Nullable String grayscaleDownloadUrl) {
        this.grayscaleDownloadUrl = grayscaleDownloadUrl;
    }

    public void setGrayscaleForceUpdate(boolean grayscaleForceUpdate) {
        this.grayscaleForceUpdate = grayscaleForceUpdate;
    }

    public void setGrayscaleSwitch(boolean grayscaleSwitch) {
        this.grayscaleSwitch = grayscaleSwitch;
    }

    public void setGrayscaleTargetVersion(String[] grayscaleTargetVersion) {
        this.grayscaleTargetVersion = grayscaleTargetVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
