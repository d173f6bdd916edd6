// Stand-in for the maker's camera beauty/sticker filters (com.dorviria.mcamera), not served on any registry: only the members this project calls; nothing is drawn or detected.
package com.dorviria.mcamera.mask;

import com.dorviria.mcamera.mask.delegate.ImageDelegateProvider;

/** One sticker (image sequence) drawn over the picture. */
public class Sticker {
    private String stickerType;
    private String objectTriggerType;
    private String imagePreName;
    private int triggerFlag;
    private int type;
    private long duration;
    private int frameNumber;
    private int imageWidth;
    private int imageHeight;
    private boolean alwaysShow;
    private ImageDelegateProvider imageProvider;

    public String getStickerType() { return stickerType; }
    public void setStickerType(String stickerType) { this.stickerType = stickerType; }
    public String getObjectTriggerType() { return objectTriggerType; }
    public String getImagePreName() { return imagePreName; }
    public int getTriggerFlag() { return triggerFlag; }
    public void setType(int type) { this.type = type; }
    public void setDuration(long duration) { this.duration = duration; }
    public void setFrameNumber(int frameNumber) { this.frameNumber = frameNumber; }
    public void setImageWidth(int imageWidth) { this.imageWidth = imageWidth; }
    public void setImageHeight(int imageHeight) { this.imageHeight = imageHeight; }
    public void setAlwaysShow(boolean alwaysShow) { this.alwaysShow = alwaysShow; }
    public void setImageProvider(ImageDelegateProvider provider) { this.imageProvider = provider; }
}
