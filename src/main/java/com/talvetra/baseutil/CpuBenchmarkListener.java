package com.talvetra.baseutil;

/** Receives the averaged results of a CpuBenchmark run. */
public interface CpuBenchmarkListener {
    void getCpuFLOPS(double flops);

    void getCpuIOPS(double iops);
}
