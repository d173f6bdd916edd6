/*
 * Measures CPU throughput by starting the requested number of CpuFLOPSBenchmark or
 * CpuIOPSBenchmark threads, each given the same timer value, and joining them before returning, so
 * the calling method blocks while they run. Every thread reports its own score to a listener,
 * which divides it by the thread count and adds it to a shared total, giving the mean per-thread
 * score. When the last thread has reported, that mean goes to the CpuBenchmarkListener, which must
 * be set beforehand. Totals and counters are never cleared, so one instance serves one FLOPS run
 * and one IOPS run.
 */
package com.talvetra.baseutil;

/**
 * Calculate CPU performance
 */
public class CpuBenchmark{
    private static final String TAG = "CpuBenchmark";

    /**
     * Running means built up by the callbacks; they start at zero and only grow.
     */
    double mCpuIOPS = 0;
    double mCpuFLOPS = 0;
    /**
     * Number of threads that have reported so far; the result callback fires when it equals the
     * thread count.
     */
    int FLOPSCnt = 0;
    int IOPSCnt = 0;
    CpuBenchmarkListener mCpuBenchmarkListener = null;

    /**
     * set CpuBenchmarkListener
     */
    public void setCpuBenchmarkListener(CpuBenchmarkListener mCpuBenchmarkListener) {
        this.mCpuBenchmarkListener = mCpuBenchmarkListener;
    }

    /**
     * FLOPS (Floating Point Operations Per Second)
     * iThreadNum : Number of threads
     * iTimerSD : Timer milliseconds
     */
    public void FLOPSBenchmark(final int iThreadNum, long iTimerSD) {

        CpuFLOPSBenchmark FLOPSBenchmarkThread[] = new CpuFLOPSBenchmark[iThreadNum];

        for(int i = 0; i < iThreadNum; i++) {
            FLOPSBenchmarkThread[i] = new CpuFLOPSBenchmark(iTimerSD);
            FLOPSBenchmarkThread[i].setBenchmarkListener(new CpuFLOPSAndIOPSListener() {
                @Override
                public void CpuFLOPSFinish(double iFLOPS) {

                    // Worker threads call back concurrently, so the count and total are updated
                    // under the outer instance's lock.
                    synchronized (CpuBenchmark.this) {
                    FLOPSCnt++;
                    // Adding each score divided by the thread count yields the mean: four threads
                    // reporting 2, 2, 3 and 3 add 0.5, 0.5, 0.75 and 0.75, for 2.5.
                    mCpuFLOPS += iFLOPS / iThreadNum;
                    if(FLOPSCnt == iThreadNum){
                        // Result callback
                        mCpuBenchmarkListener.getCpuFLOPS(mCpuFLOPS);
                        DebugLog.i(TAG , "The mCpuFLOPS is " + mCpuFLOPS);
                    }
                    }
                }
                @Override
                public void CpuIOPSFinish(double iIOPS) {
                }
            });

            FLOPSBenchmarkThread[i].start();
        }

        //Waiting for the thread to finish
        for(int i = 0; i < iThreadNum; i++) {
            try {
                // An interrupt is logged and the loop moves on to the next thread, so the method
                // can return before every thread has finished.
                FLOPSBenchmarkThread[i].join();
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.i(TAG,"Interrupted !!!");
            }
        }
    }

    /**
     * IOPS (Integer Operations Per Second)
     * iThreadNum : Number of threads
     * iTimerSD : Timer milliseconds
     */
    public void IOPSBenchmark(final int iThreadNum, long iTimerSD) {

        CpuIOPSBenchmark IOPSBenchmarkThread[] = new CpuIOPSBenchmark[iThreadNum];

        for(int i = 0; i < iThreadNum; i++) {
            IOPSBenchmarkThread[i] = new CpuIOPSBenchmark(iTimerSD);
            IOPSBenchmarkThread[i].setBenchmarkListener(new CpuFLOPSAndIOPSListener() {

                @Override
                public void CpuFLOPSFinish(double iFLOPS) {
                }

                @Override
                public void CpuIOPSFinish(double iIOPS) {

                    synchronized (CpuBenchmark.this) {
                    IOPSCnt++;
                    // Uses the same averaging as the FLOPS path, with separate fields so both
                    // benchmarks can run on one instance.
                    mCpuIOPS += iIOPS / iThreadNum;
                    if(IOPSCnt == iThreadNum){
                        // Result callback
                        mCpuBenchmarkListener.getCpuIOPS(mCpuIOPS);
                        DebugLog.i(TAG , "The mCpuIOPS is " + mCpuIOPS );
                    }
                    }
                }
            });

            IOPSBenchmarkThread[i].start();
        }

        //Waiting for the thread to finish
        for(int i = 0; i < iThreadNum; i++) {
            try {
                IOPSBenchmarkThread[i].join();
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.i(TAG,"Interrupted !!!");
            }
        }
    }
}
