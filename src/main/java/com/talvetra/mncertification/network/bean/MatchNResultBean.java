/*
 * Holds the parsed matchN answer; its data adds a quality code and a list of person ids with their
 * scores to the shared ec field.
 */
package com.talvetra.mncertification.network.bean;

import java.util.List;

/** matchN: the persons of the set most like the face, best first. */
public class MatchNResultBean extends ResultBean<MatchNResultBean.DataBean> {
    public static class DataBean extends ResultBean.DataBean {
        private int qualityCode;
        private List<ResultsBean> results;

        public int getQualityCode() {
            return qualityCode;
        }

        public List<ResultsBean> getResults() {
            return results;
        }

        /**
         * One entry of results: a person of the set and how alike that person is to the face.
         */
        public static class ResultsBean {
            private String personId;
            private float score;

            public String getPersonId() {
                return personId;
            }

            public float getScore() {
                return score;
            }
        }
    }
}
