/*
 * Benchmarks the CPU over six rounds, each running a FLOPS test and then an IOPS test with one
 * thread per reported core, and averages the scaled scores of the last three rounds. The summed
 * score and device traits (core count, maximum frequency, total memory, SDK level and the CPU
 * model string) become an H.265 support flag and a level code sent to CpuBenchmarkCallBack. A
 * model found in the CpuModelInfo lists takes precedence over the trait rules unless it resolves
 * to NO_KNOWN. calculateCpuPerformance blocks its thread through all twelve benchmark runs, and
 * the callback must be set before it is called.
 */
package com.talvetra.baseutil;

import android.os.Build;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Benchmarks the CPU and decides whether it supports H.265 and at which level.
 */
public class CpuBenchmarkUtils {
    /**
     * NO_KNOWN comes only from the model lookup and means the model is in none of the lists; 0 to
     * 3 are the codes supportHEVCLevel can report.
     */
    private static final int NO_KNOWN = -1;
    private static final int NO_SUPPORT = 0;
    private static final int HIGH_CPU_LEVEL = 1;
    private static final int MEDIUM_CPU_LEVEL = 2;
    private static final int LOWER_CPU_LEVEL = 3;
    private static final int SUPER_CPU_LEVEL = 4;

    private CpuBenchmarkCallBack cpuBenchmarkCallBack;
    /**
     * Averaged scores accumulated by the listener; they are not cleared between calls, so a second
     * calculateCpuPerformance on one instance adds onto the earlier totals.
     */
    double mFlops;
    double mIops;
    /**
     * Kept as a field so the listener created inside the loop can read the current round.
     */
    int benchmarkRound = 0;
    private int mSupportH265CpuLevel;

    /**
     * set CpuBenchmarkCallBack
     */
    public void setCpuBenchmarkCallBack(CpuBenchmarkCallBack cpuBenchmarkCallBack) {
        this.cpuBenchmarkCallBack = cpuBenchmarkCallBack;
    }

    public void calculateCpuPerformance() {
        calculateCpuPerformance(false);
    }

    /**
     * calculate Cpu capacity
     */
    public void calculateCpuPerformance(boolean useNewLogic) {
        // six rounds, rounds 0..5
        for (benchmarkRound = 0; benchmarkRound <= 5; benchmarkRound++) {
            // A fresh CpuBenchmark each round, since its counters and totals only grow.
            CpuBenchmark mCpuBenchmark = new CpuBenchmark();
            mCpuBenchmark.setCpuBenchmarkListener(new CpuBenchmarkListener() {
                @Override
                public void getCpuFLOPS(double mFLOPS) {

                    // Only the last three rounds are averaged
                    if(benchmarkRound > 2){
                        // Each of rounds 3 to 5 adds a third of its score times 1000, so reports
                        // of 0.003, 0.003 and 0.006 add 1, 1 and 2, for 4.
                        mFlops = mFlops + mFLOPS * 1000 / 3.0;
                    }
                }

                @Override
                public void getCpuIOPS(double mIOPS) {

                    if(benchmarkRound > 2){
                        mIops = mIops + mIOPS * 1000 / 3.0;
                    }
                }
            });
            // Each benchmark runs for 5000 ms
            mCpuBenchmark.FLOPSBenchmark(CPUManager.getNumCores(), 5000);
            mCpuBenchmark.IOPSBenchmark(CPUManager.getNumCores(), 5000);

        }
        // The level always comes from getCpuLevel, while the support flag below follows
        // useNewLogic, so the two can rest on different rules.
        mSupportH265CpuLevel = supportHEVCLevel(mFlops, mIops);

        boolean isSupportHEVC = isSupportHEVC(mFlops, mIops, 5,useNewLogic);
        cpuBenchmarkCallBack.isSupportHEVC(isSupportHEVC);
        cpuBenchmarkCallBack.supportHEVCLevel(mSupportH265CpuLevel);
    }

    /**
     * CPU can be used and support H.265
     * if mFlops + mIops >= mSupportH265 and CpuLevel == 1 / 2 to be true
     */
    private boolean isSupportHEVC(double mFlops, double mIops, double mSupportH265,boolean useNewLogic) {

        int mCpuLevel;

        // if mCpuModel is existed , override the Logic determine rules
        if (CPUManager.getCpuModel() != null && isContainsCpuModelInfo()){

            // A listed model decides outright: HIGH gives true, any other known level gives false
            // even with a high measured score, and only NO_KNOWN falls through to the trait rules.
            if (getCpuLevelBasedModel() == HIGH_CPU_LEVEL){
                return true;
            }else if (getCpuLevelBasedModel() == NO_KNOWN){
                // if mCpuModel is not support 720p / 540p / 360p / unSupport , continue next logic
            }else{
                return false;
            }
        }

        if (useNewLogic) {
            mCpuLevel = getCpuLevel();
        }else{
            mCpuLevel = getCpuLevelOldLogic();
        }
        // Both parts must hold: scores of 3.2 and 2.1 sum to 5.3, which passes a threshold of 5,
        // yet the result is true only when the level is MEDIUM or HIGH.
        return (mFlops + mIops) >= mSupportH265 && (mCpuLevel == MEDIUM_CPU_LEVEL || mCpuLevel == HIGH_CPU_LEVEL);
    }

    /**
     * Cpu support level
     */
    private int supportHEVCLevel(double mFlops,double mIops){

        // if mCpuModel is existed , override the Logic determine rules
        if (CPUManager.getCpuModel() != null && isContainsCpuModelInfo()){
            int mCpuModelLevel = getCpuLevelBasedModel();
            if (mCpuModelLevel != NO_KNOWN){
                return mCpuModelLevel;
            }
            // if mCpuModel == -1 , continue next logic
        }

        int mCpuLevel = getCpuLevel();
        double mSupportH265 = mFlops + mIops;

        // Each score threshold pairs with one exact level, so a HIGH device scoring 4.5 fails the
        // first test and, being neither MEDIUM nor LOWER, gets NO_SUPPORT rather than a lower
        // tier.
        if (mSupportH265 >= 5 && mCpuLevel == HIGH_CPU_LEVEL) {
            return HIGH_CPU_LEVEL;
        } else if (mSupportH265 >= 4 && mCpuLevel == MEDIUM_CPU_LEVEL) {
            return MEDIUM_CPU_LEVEL;
        } else if (mSupportH265 >= 3 && mCpuLevel == LOWER_CPU_LEVEL) {
            return LOWER_CPU_LEVEL;
        } else {
            return NO_SUPPORT;
        }
    }

    /*
    According to different cores and frequency to divide the CPU into three levels coefficient
     */
    private int getCpuLevelOldLogic(){
        int numCores = CPUManager.getNumCores();
        float maxCpuFreq = CPUManager.getMaxCpuFrequence();
        // Models matched by judgeMtkCpuMode follow stricter rules and can get NO_SUPPORT; all
        // others get at least LOWER.
        if (judgeMtkCpuMode() ){
            // The third clause makes any device with 10 or more cores on SDK 23 or later HIGH,
            // whatever its frequency.
            if (((maxCpuFreq >= 2.3 && numCores >= 8 && Build.VERSION.SDK_INT >=23)
                    || (maxCpuFreq > 2.3 && 4 <= numCores && numCores < 8 && Build.VERSION.SDK_INT >= 24)
                    || (10 <= numCores && Build.VERSION.SDK_INT >= 23 ))){
                return HIGH_CPU_LEVEL;
            }else if ((numCores >= 8 && maxCpuFreq > 2.2 && Build.VERSION.SDK_INT >= 23)){
                return MEDIUM_CPU_LEVEL;
            }else{
                return NO_SUPPORT;
            }

        }else{
            if ((maxCpuFreq >= 2.2 && numCores >= 8 && Build.VERSION.SDK_INT >= 21)){
                return HIGH_CPU_LEVEL;
            }else if ((4 <= numCores && numCores < 8 && maxCpuFreq >= 2.0 && Build.VERSION.SDK_INT >= 21) ||
                    (numCores >= 8 && maxCpuFreq >= 1.8 && Build.VERSION.SDK_INT >= 21)){
                return MEDIUM_CPU_LEVEL;
            }else{
                return  LOWER_CPU_LEVEL;
            }
        }
    }

    /**
     * According to not only cpu cores and frequencies , but also mem and SDK version to divide CPU
     * into four levels
     * */
    private int getCpuLevel(){
        int numCores = CPUManager.getNumCores();
        float maxCpuFreq = CPUManager.getMaxCpuFrequence();
        // MB --> GB
        float totalMem = (float)CPUManager.getTotalMemory() / 1024f;
        // Unlike the old rules, memory gates every tier, and the branch for matched model strings
        // has no LOWER tier.
        if (judgeMtkCpuMode() ){
            // HIGH needs at least 2.0 while MEDIUM needs more than 2.0, so a device reporting
            // exactly 2048 MB, which gives 2.0, can qualify for HIGH but never for MEDIUM.
            if (((maxCpuFreq >= 2.3 && numCores >= 8 && Build.VERSION.SDK_INT >=23)
                    || (maxCpuFreq > 2.3 && 4 <= numCores && numCores < 8 && Build.VERSION.SDK_INT >= 24))
                    && totalMem >= 2.0){
                return HIGH_CPU_LEVEL;
            }else if ((numCores >= 8 && maxCpuFreq >= 2.2 && Build.VERSION.SDK_INT >= 23 && totalMem > 2.0f)){
                return MEDIUM_CPU_LEVEL;
            }else{
                return NO_SUPPORT;
            }

        }else{
            // Here HIGH and MEDIUM need more than 2.0 of memory and LOWER more than 1.0; fewer
            // than 4 cores reaches no tier.
            if ((((maxCpuFreq >= 1.8 && numCores >= 8 && Build.VERSION.SDK_INT >= 19)
                    || (maxCpuFreq >= 2.2 && 4 <= numCores && numCores < 8 && Build.VERSION.SDK_INT >= 21))
                    && totalMem > 2.0f)){
                return HIGH_CPU_LEVEL;
            }else if (((4 <= numCores && numCores < 8 && maxCpuFreq >= 1.8 && Build.VERSION.SDK_INT >= 21) ||
                    (numCores >= 8 && maxCpuFreq >= 1.7 && Build.VERSION.SDK_INT >= 19))
                    && totalMem > 2.0f){
                return MEDIUM_CPU_LEVEL;
            }else if (((4 <= numCores && numCores < 8 && maxCpuFreq >= 1.5 && Build.VERSION.SDK_INT >= 19) ||
                    (numCores >= 8 && maxCpuFreq >= 1.4 && Build.VERSION.SDK_INT >= 16))
                    && totalMem > 1.0f) {
                return LOWER_CPU_LEVEL;
            }else{
                return NO_SUPPORT;
            }
        }
    }

    private boolean isContainsCpuModelInfo(){
        // The model must be non-null; both callers check this before calling.
        String mCpuModel = CPUManager.getCpuModel();
        List<String> isSupport720p = Arrays.asList(CpuModelInfo.IsSupport720p);
        List<String> isSupport540p = Arrays.asList(CpuModelInfo.IsSupport540p);
        List<String> isSupport360p = Arrays.asList(CpuModelInfo.IsSupport360p);
        List<String> noSupport = Arrays.asList(CpuModelInfo.IsNoSupport);

        // Matching is a substring search in each list's toString text, such as "[A, B]", so a
        // model matches when it occurs anywhere in that text, even inside a longer entry; only the
        // 720p text is upper-cased first, so entries in the other lists match only where stored in
        // upper case.
        return isSupport720p.toString().toUpperCase().contains(mCpuModel.toUpperCase(Locale.US)) ||
                isSupport540p.toString().contains(mCpuModel.toUpperCase(Locale.US)) ||
                isSupport360p.toString().contains(mCpuModel.toUpperCase(Locale.US)) ||
                noSupport.toString().contains(mCpuModel.toUpperCase(Locale.US));
    }

    /**
     * Override the Logic determine rules, if mCpuModel is in list , use it to judge instead of
     * the condition judgment numCores , freq , sdk version
     * */
    private int getCpuLevelBasedModel(){

        String mCpuModel = CPUManager.getCpuModel();
        List<String> isSupport720p = Arrays.asList(CpuModelInfo.IsSupport720p);
        List<String> isSupport540p = Arrays.asList(CpuModelInfo.IsSupport540p);
        List<String> isSupport360p = Arrays.asList(CpuModelInfo.IsSupport360p);
        List<String> noSupport = Arrays.asList(CpuModelInfo.IsNoSupport);

        // Checks run in the order 720p, 540p, 360p, unsupported, and the first hit decides, so a
        // model in two lists gets the earlier level; toUpperCase here uses the default locale.
        if(isSupport720p.toString().toUpperCase().contains(mCpuModel.toUpperCase())){
            return HIGH_CPU_LEVEL;
        }else if (isSupport540p.toString().contains(mCpuModel.toUpperCase())){
            return MEDIUM_CPU_LEVEL;
        }else if (isSupport360p.toString().contains(mCpuModel.toUpperCase())){
            return LOWER_CPU_LEVEL;
        }else if (noSupport.toString().contains(mCpuModel.toUpperCase())){
            return NO_SUPPORT;
        }else{
            return NO_KNOWN;
        }
    }

    private boolean judgeMtkCpuMode(){
        String cpuModel = CPUManager.getCpuModel();
        // Case-sensitive substring tests: "MT", "mt" or "Helio" match, but a mixed-case "Mt" does
        // not, and a null model counts as no match.
        return cpuModel != null && (cpuModel.contains("MT") || cpuModel.contains("mt")|| cpuModel.contains("Helio"));
    }
}
