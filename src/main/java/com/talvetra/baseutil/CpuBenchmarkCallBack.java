package com.talvetra.baseutil;

/** Receives CpuBenchmarkUtils' verdict on H.265 encoding. */
public interface CpuBenchmarkCallBack {
    void isSupportHEVC(boolean support);

    void supportHEVCLevel(int level);
}
