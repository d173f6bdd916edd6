/*
 * Holds the parsed matchOne answer; its data adds the score, a beauty score and a quality code to
 * the shared ec field.
 */
package com.talvetra.mncertification.network.bean;

/** matchOne: how alike the face is to the person (score 0..1). */
public class CompareResultBean extends ResultBean<CompareResultBean.DataBean> {
    public static class DataBean extends ResultBean.DataBean {
        private float score;
        private float beautyScore;
        private int qualityCode;

        public float getScore() {
            return score;
        }

        public float getBeautyScore() {
            return beautyScore;
        }

        public int getQualityCode() {
            return qualityCode;
        }
    }
}
