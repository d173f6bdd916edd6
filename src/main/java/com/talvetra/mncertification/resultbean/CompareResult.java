package com.talvetra.mncertification.resultbean;

/** A face compared with a registered person: score 0..1, higher is more alike. */
public class CompareResult {
    public String personId;
    public float score;
    public float beautyScore;
    public int qualityCode;
}
