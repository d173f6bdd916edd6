/*
 * Holds a process-wide audio background path and builds avatar stickers that show a bitmap
 * supplied by the caller. Each private builder sets a Sticker's flags, type, duration, frame count
 * and square size, then attaches an image provider that hands back the captured bitmap on demand.
 * generateAudioMaskModel has an empty body, so calling it leaves the MaskModel unchanged and calls
 * neither callback method.
 */
package com.talvetra.momomediaext.filter;

import android.graphics.Bitmap;

import com.dorviria.mcamera.mask.MaskModel;
import com.dorviria.mcamera.mask.Sticker;
import com.dorviria.mcamera.mask.delegate.ImageDelegateProvider;

public class AudioEffectHelper {

    /**
     * Null until setAudioBackground is first called, then replaced by each later call.
     */
    private static String sAudioBackground;

    
    public static void setAudioBackground(String downloadPath){
        sAudioBackground = downloadPath;
    }


    public interface AudioBackgroundCallback {
        void onSuccess();
        void onFail();
    }

    public static void generateAudioMaskModel(final MaskModel maskModel, final boolean isAvatar, final AudioBackgroundCallback callback){
    }


    private static Sticker getMasterAvatarSticker(final Bitmap target){
        Sticker master = new Sticker();
        master.setAlwaysShow(true);
        master.setStickerType("avatar");
        master.setType(2);
        // 9999999999 exceeds the int range, so it is written as a long literal.
        master.setDuration(9999999999L);
        master.setFrameNumber(1);
        master.setImageWidth(320);
        master.setImageHeight(320);
        // The provider returns the same Bitmap reference on every call, so the caller keeps
        // ownership of that bitmap.
        master.setImageProvider(new ImageDelegateProvider() {
            @Override
            public Bitmap getRealBitmap() {
                return target;
            }
        });

        return master;
    }

    private static Sticker getAvatarSticker(final Bitmap target){
        Sticker avatar = new Sticker();
        avatar.setAlwaysShow(true);
        avatar.setStickerType("avatar");
        // Differs from the master sticker only in type 99 and a 480x480 size, against type 2 and
        // 320x320.
        avatar.setType(99);
        avatar.setDuration(9999999999L);
        avatar.setFrameNumber(1);
        avatar.setImageWidth(480);
        avatar.setImageHeight(480);
        avatar.setImageProvider(new ImageDelegateProvider() {
            @Override
            public Bitmap getRealBitmap() {
                return target;
            }
        });
        return avatar;
    }

}
