package com.talvetra.mncertification.network.bean;

/** createSet: the id of the new set of persons to search. */
public class CreateSetResultBean extends ResultBean<CreateSetResultBean.DataBean> {
    public static class DataBean extends ResultBean.DataBean {
        private String setId;

        public String getSetId() {
            return setId;
        }
    }
}
