/*
 * Draws a 320 by 64 watermark bitmap showing "ID:" and the id, wraps it in an always-shown
 * sticker, and delivers a fresh one on a daemon timer. setWatermarkTimer cancels any earlier timer
 * before starting a new one. It and release both synchronize on the instance, so only one timer is
 * held at a time. Each tick calls dateWaterMarkUpdate after handing over the sticker.
 */
package com.talvetra.momomediaext;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.dorviria.mcamera.mask.Sticker;
import com.dorviria.mcamera.mask.delegate.ImageDelegateProvider;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Draws the user's id as a watermark sticker and hands a fresh one to the callback on a timer,
 * so the picture keeps carrying the id. release stops the timer.
 */
public class WaterMarkManager {
    static final String STICKER_TYPE = "momoid_watermark";
    private static final int WIDTH = 320;
    private static final int HEIGHT = 64;

    public interface WatermarkUpdateCallBack {
        void momoidWatermarkUpdate(Sticker sticker);

        void dateWaterMarkUpdate();
    }

    private final String momoId;
    private Timer timer;

    public WaterMarkManager(String momoId) {
        this.momoId = momoId;
    }

    /** Delivers a watermark now and then every periodMs milliseconds until release. */
    public synchronized void setWatermarkTimer(int periodMs, final WatermarkUpdateCallBack callBack) {
        release();
        if (callBack == null) {
            return;
        }
        // A daemon thread, so a timer that is never released does not keep the JVM alive.
        timer = new Timer("watermark", true);
        // The first run has no delay. The period is raised to at least 1 ms because Timer rejects
        // periods of 0 or less, so periodMs 0 runs every 1 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                callBack.momoidWatermarkUpdate(buildSticker());
                callBack.dateWaterMarkUpdate();
            }
        }, 0, Math.max(1, periodMs));
    }

    public synchronized void release() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Each call draws a new bitmap, so every tick hands out its own. The text is 32 px tall,
     * starts 8 px in, and has its baseline at 0.7 of the height (44.8 px).
     */
    Sticker buildSticker() {
        final Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(HEIGHT / 2f);
        canvas.drawText("ID:" + momoId, 8, HEIGHT * 0.7f, paint);
        Sticker sticker = new Sticker();
        sticker.setAlwaysShow(true);
        sticker.setStickerType(STICKER_TYPE);
        sticker.setFrameNumber(1);
        sticker.setImageWidth(WIDTH);
        sticker.setImageHeight(HEIGHT);
        sticker.setImageProvider(new ImageDelegateProvider() {
            @Override
            public Bitmap getRealBitmap() {
                return bitmap;
            }
        });
        return sticker;
    }
}
