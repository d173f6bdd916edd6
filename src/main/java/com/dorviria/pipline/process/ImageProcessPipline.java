/*
 * Runs a bitmap through a caller-supplied filter on the rendering pipeline and blocks until the
 * filtered bitmap comes back or one second passes. The constructor makes the image input the root
 * renderer. Each call wires input, filter and bitmap output in that order, registers the render
 * and output callbacks, then waits on a lock condition that the output callback signals.
 */
package com.dorviria.pipline.process;

import android.content.Context;
import android.graphics.Bitmap;

import com.talvetra.baseutil.DebugLog;
import com.dorviria.pipline.MomoProcessingPipeline;
import com.dorviria.pipline.MomoSurfaceRender;
import com.dorviria.pipline.input.ImageResourceInput;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.output.BitmapOutput;

public class ImageProcessPipline {
    private MomoSurfaceRender render;
    private ImageResourceInput imageResourceInput;
    private BitmapOutput bitmapOutput;

    Bitmap resultBitmap;

    /**
     * Both are recreated on every call, so the output callback always signals the condition the
     * current caller is waiting on.
     */
    private Condition waiter = null;
    private Lock lock = null;

    private MomoProcessingPipeline momoProcessingPipeline = new MomoProcessingPipeline();
    public ImageProcessPipline(Context context) {
        imageResourceInput = new ImageResourceInput(context);
        momoProcessingPipeline.addRootRenderer(imageResourceInput);
        render = momoProcessingPipeline.getRenderByFilter(imageResourceInput);
        imageResourceInput.setMomoSurfaceRender(render);

        bitmapOutput = new BitmapOutput();
    }

    public Bitmap renderBitmapWithFilter(Bitmap ori,BasicFilter filter){
        lock = new ReentrantLock();
        waiter = lock.newCondition();

        // Drops targets left by an earlier call so the input feeds only this filter.
        imageResourceInput.clearTarget();
        imageResourceInput.addTarget(filter);
        imageResourceInput.setImage(ori);
        filter.addTarget(bitmapOutput);

        // Fallback result: if the timeout elapses first, the unfiltered input is returned.
        resultBitmap = ori;
        DebugLog.e("zk","bitmap ori"+resultBitmap);

        final long start = System.currentTimeMillis();

        momoProcessingPipeline.setRenderListener(new MomoProcessingPipeline.RenderListener() {
            @Override
            public void onRenderStart() {
                render.requestRender(null);
            }
            @Override
            public void onRenderStoped() { }
        });

        bitmapOutput.setCallback(new BitmapOutput.BitmapOutputCallback() {
            @Override
            public void bitmapCreated(Bitmap bitmap) {
                resultBitmap = bitmap;
                DebugLog.e("zk","read bitmap use"+(System.currentTimeMillis()-start));
                DebugLog.e("zk","bitmap filter"+bitmap);
                // Unregistering here means later frames cannot overwrite the result already taken.
                bitmapOutput.setCallback(null);

                // signalling requires holding the lock the caller waits on
                lock.lock();
                try {
                    waiter.signal();
                } finally {
                    lock.unlock();
                }
            }
        });

        // wait at most one second for the filtered bitmap
        lock.lock();
        try {
            // Rendering starts while this thread holds the lock, so the callback's lock.lock()
            // waits until awaitNanos releases it and the signal cannot arrive before the wait
            // begins.
            momoProcessingPipeline.startRendering(null);
            render.requestRender(null);
            long waitNanos = TimeUnit.SECONDS.toNanos(1);
            // The remaining time it returns is ignored; whether resultBitmap was replaced shows if
            // the signal or the timeout ended the wait.
            waiter.awaitNanos(waitNanos);

        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag that awaitNanos cleared.
            Thread.currentThread().interrupt();
        }

        if(momoProcessingPipeline != null){
            momoProcessingPipeline.finishRender();
            momoProcessingPipeline = null;
        }

        DebugLog.e("zk","bitmap result"+resultBitmap);
        // The lock is still held here after finishRender.
        lock.unlock();
        return resultBitmap;
    }
}
