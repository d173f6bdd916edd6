package com.talvetra.baseutil;

/** Receives one benchmark thread's result. */
public interface CpuFLOPSAndIOPSListener {
    void CpuFLOPSFinish(double flops);

    void CpuIOPSFinish(double iops);
}
