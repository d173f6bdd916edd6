package com.talvetra.mncertification.network.bean;

/** register: the id of the person the scanned face was registered as. */
public class RegisterResultBean extends ResultBean<RegisterResultBean.DataBean> {
    public static class DataBean extends ResultBean.DataBean {
        private String personId;

        public String getPersonId() {
            return personId;
        }
    }
}
