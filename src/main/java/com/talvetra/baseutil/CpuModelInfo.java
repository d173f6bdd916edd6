package com.talvetra.baseutil;

/**
 * CPU models whose H.265 level is fixed by model instead of by cores and frequency. No model
 * lists ship with this project, so every list is empty and the core/frequency rules decide.
 */
public class CpuModelInfo {
    public static final String[] IsSupport720p = {};
    public static final String[] IsSupport540p = {};
    public static final String[] IsSupport360p = {};
    public static final String[] IsNoSupport = {};
}
