/*
 * Plain field holder for one chosen media item: type, bitmap, url, path, rotation, width, height,
 * size, and v-prefixed cover url, cover path and duration. It has no accessors, so callers use the
 * fields directly.
 */
package com.dorrelix.qiaoqiao.home.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class SelectedMediaInfo implements Serializable {
    public String mediaType;
    public Bitmap bitmap;
    public String url;
    public String path;
    public int rotate;
    public int width;
    public int height;

    public long size;
    public String vCoverUrl;
    public String vCoverPath;
    public int vDuration;
}
