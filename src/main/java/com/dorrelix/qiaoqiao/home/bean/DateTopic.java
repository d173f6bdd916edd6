/*
 * Holds a topic's display text, an English form and a selection flag, with plain accessors. It is
 * the only bean here that does not implement Serializable, so it cannot be passed where a
 * Serializable is required.
 */
package com.dorrelix.qiaoqiao.home.bean;

public class DateTopic {
    public boolean isSelected;
    public String topicEnglish;
    public String topicText;

    public String getTopicEnglish() {
        return topicEnglish;
    }

    public String getTopicText() {
        return topicText;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTopicEnglish(String topicEnglish) {
        this.topicEnglish = topicEnglish;
    }

    public void setTopicText(String topicText) {
        this.topicText = topicText;
    }
}
