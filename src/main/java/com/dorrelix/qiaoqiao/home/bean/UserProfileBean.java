/*
 * Holds one user's profile. It has scalar details such as age, city, school and nickname, lists of
 * ProfilePhoto entries, ProfileDaily entries and interest strings, and three boolean flags. Every
 * field is public and also has a getter and setter, so both paths read and write the same state.
 * Setters store the given list rather than a copy, and lists stay null until set. The class is
 * Serializable with no serialVersionUID, so changing the field set breaks reading instances
 * serialized before the change.
 */
package com.dorrelix.qiaoqiao.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 个人主页信息
 */
public class UserProfileBean implements Serializable {

    /**
     * age and birthday are stored independently; nothing here derives one from the other, so they
     * can disagree.
     */
    public int age;
    public String avatar;
    public String birthday;
    public String city;
    public String company;
    public String constellation;
    public String created_at;
    public String education;
    /**
     * gender is a raw int with no constants defined here; it reads 0 when never set.
     */
    public int gender;
    /**
     * height is kept as a String, not a number, so parse it before comparing or sorting.
     */
    public String height;
    public String hometown;
    /**
     * The user id is a long, matching ChatConvBean.user_id but not the String user_id of
     * FlashChatRoomBean.ChatRoomMember.
     */
    public long id;
    public String introduction;
    public String occupation;
    public String school;
    public String user_nickname;
    /**
     * Each list is null until set and is returned as the same instance, so a caller's edits change
     * this profile.
     */
    public List<ProfilePhoto> photos;
    public List<ProfileDaily> daily;
    public List<String> interest;

    /**
     * All three flags default to false when not set, so a missing value reads the same as an
     * explicit false.
     */
    public boolean is_forbidden;
    public boolean is_blocked;
    public boolean portrait_audit_invalid;

    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCity() {
        return city;
    }

    public String getCompany() {
        return company;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getEducation() {
        return education;
    }

    public int getGender() {
        return gender;
    }

    public String getHeight() {
        return height;
    }

    public String getHometown() {
        return hometown;
    }

    public long getId() {
        return id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getSchool() {
        return school;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public List<ProfilePhoto> getPhotos() {
        return photos;
    }

    public void setPhotos(List<ProfilePhoto> photos) {
        this.photos = photos;
    }

    public List<ProfileDaily> getDaily() {
        return daily;
    }

    public void setDaily(List<ProfileDaily> daily) {
        this.daily = daily;
    }

    public List<String> getInterest() {
        return interest;
    }

    public boolean isIs_forbidden() {
        return is_forbidden;
    }

    public void setIs_forbidden(boolean is_forbidden) {
        this.is_forbidden = is_forbidden;
    }

    public void setInterest(List<String> interest) {
        this.interest = interest;
    }

    public boolean isIs_blocked() {
        return is_blocked;
    }

    public void setIs_blocked(boolean is_blocked) {
        this.is_blocked = is_blocked;
    }

    public boolean isPortrait_audit_invalid() {
        return portrait_audit_invalid;
    }

    public void setPortrait_audit_invalid(boolean portrait_audit_invalid) {
        this.portrait_audit_invalid = portrait_audit_invalid;
    }

    /**
     * One profile photo: an id string and a url string, both null until set.
     */
    static public class ProfilePhoto implements Serializable {
        public String photo_id;
        public String url;

        public String getPhoto_id() {
            return photo_id;
        }

        public String getUrl() {
            return url;
        }

        public void setPhoto_id(String photo_id) {
            this.photo_id = photo_id;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * One daily entry: an id string and its text content, both null until set.
     */
    static public class ProfileDaily implements Serializable {
        public String daily_id;
        public String content;

        public String getDaily_id() {
            return daily_id;
        }

        public String getContent() {
            return content;
        }

        public void setDaily_id(String daily_id) {
            this.daily_id = daily_id;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
