/*
 * Holds the parsed upload answer; its data adds the list of guids to the shared ec field.
 */
package com.talvetra.mncertification.network.bean;

import java.util.List;

/** uploadBaseImg / uploadOtherImg: the guids the images are kept under. */
public class UploadResultBean extends ResultBean<UploadResultBean.DataBean> {
    public static class DataBean extends ResultBean.DataBean {
        private List<String> guids;

        public List<String> getGuids() {
            return guids;
        }

        @Override
        public String toString() {
            // Uses the list's own toString, e.g. guids=[a, b]; a missing list prints guids=null.
            return "guids=" + guids;
        }
    }
}
