/*
 * Holds one response record as plain data: each field is public and also has a getter and setter,
 * so direct field access and bean-style access read and write the same value. No accessor checks
 * or transforms anything; each one only copies a primitive or a reference in or out. The class is
 * Serializable, so an instance can travel whole through Java serialization, for example inside an
 * Android Bundle, provided each element of its list field can be serialized too.
 */
package com.dorrelix.qiaoqiao.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding,
 * removing or retyping a field makes copies serialized earlier fail to load.
 */
public class VideoChatResp implements Serializable {

    public String app_id;
    public String match_id;
    /**
     * Numeric and boolean fields have no absent state: if nothing assigns them they read as 0, 0.0
     * or false, the same as a real zero or false.
     */
    public int left_times;
    public double balance;
    public int male_deduct_gap;
    public String city;
    public String original;
    public String mascara;
    public int age;
    public String constellation;
    public String log_cert;
    public boolean video_match_open;
    /**
     * Stored and returned by reference: the getter hands out this same array, so writing into it
     * changes this object as well.
     */
    public String[] find_bar_items;
    public int male_id;
    public int female_id;
    public int unmask_gap;
    public int ask_unmask_gap;
    public int male_each_cost;
    public String nickname;
    public int poll_gap;
    /**
     * Serializing the object walks this list, so each TopicBean in it must itself be serializable;
     * a null list stays null rather than becoming empty.
     */
    public List<TopicBean> topics;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getMatch_id() {
        return match_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public int getLeft_times() {
        return left_times;
    }

    public void setLeft_times(int left_times) {
        this.left_times = left_times;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public int getMale_deduct_gap() {
        return male_deduct_gap;
    }

    public void setMale_deduct_gap(int male_deduct_gap) {
        this.male_deduct_gap = male_deduct_gap;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getMascara() {
        return mascara;
    }

    public void setMascara(String mascara) {
        this.mascara = mascara;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getLog_cert() {
        return log_cert;
    }

    public void setLog_cert(String log_cert) {
        this.log_cert = log_cert;
    }

    /**
     * The boolean getter uses the is prefix, so JavaBeans introspection exposes it as the property
     * video_match_open without any get method.
     */
    public boolean isVideo_match_open() {
        return video_match_open;
    }

    public void setVideo_match_open(boolean video_match_open) {
        this.video_match_open = video_match_open;
    }

    public String[] getFind_bar_items() {
        return find_bar_items;
    }

    public void setFind_bar_items(String[] find_bar_items) {
        this.find_bar_items = find_bar_items;
    }

    public int getMale_id() {
        return male_id;
    }

    public void setMale_id(int male_id) {
        this.male_id = male_id;
    }

    public int getFemale_id() {
        return female_id;
    }

    public void setFemale_id(int female_id) {
        this.female_id = female_id;
    }

    public int getUnmask_gap() {
        return unmask_gap;
    }

    public void setUnmask_gap(int unmask_gap) {
        this.unmask_gap = unmask_gap;
    }

    public int getAsk_unmask_gap() {
        return ask_unmask_gap;
    }

    public void setAsk_unmask_gap(int ask_unmask_gap) {
        this.ask_unmask_gap = ask_unmask_gap;
    }

    public int getMale_each_cost() {
        return male_each_cost;
    }

    public void setMale_each_cost(int male_each_cost) {
        this.male_each_cost = male_each_cost;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getPoll_gap() {
        return poll_gap;
    }

    public void setPoll_gap(int poll_gap) {
        this.poll_gap = poll_gap;
    }

    public List<TopicBean> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicBean> topics) {
        this.topics = topics;
    }
}
