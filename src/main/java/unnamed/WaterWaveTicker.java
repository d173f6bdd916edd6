/*
 * Runs once per tick: lowers the view's remaining time by one and posts the view's refresh
 * runnable to its handler one second later.
 */
package unnamed;

import com.dorrelix.qiaoqiao.matchPage.WaterWaveView;

public final class WaterWaveTicker implements Runnable {
    public final WaterWaveView waterWaveView;

    @Override
    public final void run() {
        waterWaveView.residueTime--;
        waterWaveView.handler.postDelayed(waterWaveView.refreshRunnable, 1000L);
    }

    public WaterWaveTicker(WaterWaveView waterWaveView) {
        this.waterWaveView = waterWaveView;
    }
}
