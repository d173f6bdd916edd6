package com.talvetra.mncertification.resultbean;

/**
 * The outcome of a certification: resultCode 0 with the person's id on success, otherwise the
 * error code (-1 when no result came back).
 */
public class CertificationResult {
    public String personId;
    public int resultCode = -1;
}
