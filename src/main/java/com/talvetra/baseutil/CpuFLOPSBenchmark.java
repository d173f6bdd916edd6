package com.talvetra.baseutil;

/**
 * One benchmark thread: runs floating-point multiply-adds for the given time and reports the
 * rate as operations per nanosecond divided by 1000 (that is, tera-operations per second).
 */
public class CpuFLOPSBenchmark extends Thread {
    private final long timerMs;
    private CpuFLOPSAndIOPSListener listener;

    public CpuFLOPSBenchmark(long timerMs) {
        this.timerMs = timerMs;
    }

    public void setBenchmarkListener(CpuFLOPSAndIOPSListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        long start = System.nanoTime();
        long end = start + timerMs * 1000000L;
        long ops = 0;
        double a = 1.0001;
        double b = 0.9999;
        double acc = 0;
        long now;
        do {
            for (int i = 0; i < 1000; i++) {
                acc = acc * b + a;
            }
            ops += 2000;
            now = System.nanoTime();
        } while (now < end);
        double rate = ops / (double) (now - start) / 1000.0;
        if (listener != null) {
            listener.CpuFLOPSFinish(rate);
        }
    }
}
