/*
 * A chat session record with public fields and accessors. @Keep keeps the class from being
 * stripped or renamed by code shrinking. Beyond the plain accessors, getCreateTimeStamp and
 * getLastMessageTimeStamp turn a timestamp string into a long, accepting either a number or a
 * formatted date. The static getLastMessageElapsedTime turns a millisecond timestamp into a short
 * Chinese label relative to the current time.
 */
package com.dorrelix.qiaoqiao.base.vo;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.StringHelper;
import unnamed.DateUtils;

@Keep
public class SessionBean {
  public static final String KEY_LAST_MSG_TYPE = "last_msg_type";

  public String user_id;
  public String name;
  public String type;
  public String avatar;
  public int unread_count = 0;
  public String body;
  public String last_message_content;
  public String enter_at;
  public String check_notification_at;
  public String last_active;
  public String created_at;
  public String read_at;
  public boolean is_friend;
  public boolean is_forbidden;
  public boolean is_exchanged;
  public String source;
  /**
   * percent, status, remote_num and decouple_status start at -1 until assigned, while unread_count
   * and self_num start at 0.
   */
  public int percent = -1;
  public int status = -1;
  public int remote_num = -1;
  public boolean accept_exchange;
  public int decouple_status = -1;
  public boolean ready_exchange;
  public String last_message_tip;
  public String last_message_datetime;
  public int last_message_status;
  public int self_num;
  public boolean is_expired;

  /**
   * This field is reachable only through getLastMsgType and setLastMsgType and may be null.
   */
  @Nullable
  private String lastMsgType;

  /**
   * FMT_CREATED_AT has a literal T and six fractional-second digits. FMT_CREATED_AT2 is
   * space-separated with no fraction.
   */
  private static final String FMT_CREATED_AT = "yyyy-MM-dd'T'HH:mm:ss.SSSSSS";
  private static final String FMT_CREATED_AT2 = "yyyy-MM-dd HH:mm:ss";

  @Deprecated
  public List<String> room_avatars;


  public long getCreateTimeStamp() {
    // A numeric string is returned as is. A parse failure, including a null created_at, is
    // swallowed and falls through to pattern parsing with FMT_CREATED_AT only.
    long ts = -1;
    try {
      ts = Long.parseLong(created_at);
    } catch (Exception e) {
    }
    // A string that parses to exactly -1 cannot be told apart from a failed parse, so it also goes
    // on to pattern parsing.
    if (ts != -1) {
      return ts;
    }
    // When created_at is null, the method returns -1.
    if (created_at != null) {
      ts = DateUtils.INSTANCE.parseTimeWithPattern(created_at, FMT_CREATED_AT);
    }

    return ts;
  }

  public static String getLastMessageElapsedTime(long timeStamp) {
    // Zero or negative timestamps give an empty label.
    if (timeStamp <= 0) {
      return "";
    }
    String tip = "";
    // 当天
    // 大于等于 10分钟 12:00
    // 小于  10分钟 2分钟前
    // 之前 11-11 08:30(月份 小时 分钟 数补)
    // 昨天月份相同 昨天 12:00
    // 前天月份相同 前天 12:00
    // 不同年份 yyyy-MM-dd HH:mm
    Date date = new Date(timeStamp);
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH) + 1;
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    int hour = calendar.get(Calendar.HOUR_OF_DAY);
    int minute = calendar.get(Calendar.MINUTE);

    String yearStr = String.valueOf(year);
    String monthStr = String.valueOf(month);
    String dayStr = String.valueOf(day);
    String hourStr = String.valueOf(hour);
    String minuteStr = String.valueOf(minute);

    // Each date part below 10 is prefixed with "0", so 7 becomes "07" in the labels below.
    if (month < 10) {
      monthStr = StringHelper.concatInt("0", month);
    }

    if (day < 10) {
      dayStr = StringHelper.concatInt("0", day);
    }

    if (hour < 10) {
      hourStr = StringHelper.concatInt("0", hour);
    }

    if (minute < 10) {
      minuteStr = StringHelper.concatInt("0", minute);
    }

    // The same calendar is reset to the current time, and each branch compares the timestamp's
    // fields with it.
    calendar.setTime(new Date());
    if (year == calendar.get(Calendar.YEAR)) {
      // The same-year default is month-day plus hour:minute. It stands unless a same-month rule
      // below replaces it.
      tip = StringHelper.appendTwo(StringHelper.buildFour(monthStr, "-", dayStr, " ", hourStr), ":",
          minuteStr);
      // Day rules apply only within the same calendar month. Differences are absolute, so a day
      // one ahead also gets 昨天. The last day of the previous month keeps the month-day form.
      if (month == calendar.get(Calendar.MONTH) + 1) {
        // 前天
        if (Math.abs(day - calendar.get(Calendar.DAY_OF_MONTH)) == 2) {
          tip = StringHelper.joinFour("前天 ", hourStr, ":", minuteStr);
          // 昨天
        } else if (Math.abs(day - calendar.get(Calendar.DAY_OF_MONTH)) == 1) {
          tip = StringHelper.joinFour("昨天 ", hourStr, ":", minuteStr);
          // 当天
        } else if (day == calendar.get(Calendar.DAY_OF_MONTH)) {
          tip = StringHelper.joinThree(hourStr, ":", minuteStr);
          // Minute labels apply only within the same hour. For example, 12:05 against 12:12 gives
          // 7分钟前, and an identical minute gives 1分钟前. 11:58 against 12:03 stays as 11:58.
          if (hour == calendar.get(Calendar.HOUR_OF_DAY)) {
            int minuteDiff = Math.abs(minute - calendar.get(Calendar.MINUTE));
            if (minuteDiff < 10) {
              tip = (minuteDiff != 0 ? minuteDiff : 1) + "分钟前";
            }
          }
        }
      }
    } else {
      // A different year uses the full form: year-month-day hour:minute.
      tip = StringHelper.appendFour(StringHelper.buildFour(yearStr, "-", monthStr, "-", dayStr), " ",
          hourStr, ":", minuteStr);
    }
    return tip;
  }

  public long getLastMessageTimeStamp() {
    // A null or empty value returns -1 before any parsing.
    if (TextUtils.isEmpty(last_message_datetime)) {
      return -1;
    }
    long ts = -1;

    boolean isNumericTimestamp = false;
    try {
      ts = Long.parseLong(last_message_datetime);
      isNumericTimestamp = true;
    } catch (Exception e) {
    }
    // Any numeric string is returned unchanged, including -1. The unit is whatever the sender
    // used.
    if (isNumericTimestamp) {
      return ts;
    }

    if (last_message_datetime != null) {
      String pattern = FMT_CREATED_AT2;
      // The pattern is chosen by whether a T is present. Without one, the space-separated
      // FMT_CREATED_AT2 is assumed.
      if (last_message_datetime.contains("T")) {
        pattern = FMT_CREATED_AT;
      }
      ts = DateUtils.INSTANCE.parseTimeWithPattern(last_message_datetime, pattern);
    }

    return ts;
  }

  public String getUser_id() {
    return user_id;
  }

  public String getType() {
    return type;
  }

  public String getAvatar() {
    return avatar;
  }

  public int getUnread_count() {
    return unread_count;
  }

  public String getBody() {
    return body;
  }

  public String getLast_message_content() {
    return last_message_content;
  }

  public String getLast_message_tip() {
    return last_message_tip;
  }

  public int getDecouple_status() {
    return decouple_status;
  }

  public String getName() {
    return name;
  }

  public String getLast_active() {
    return last_active;
  }

  public String getEnter_at() {
    return enter_at;
  }

  public String getCheck_notification_at() {
    return check_notification_at;
  }

  public String getCreated_at() {
    return created_at;
  }

  public String getRead_at() {
    return read_at;
  }

  public List<String> getRoom_avatars() {
    return room_avatars;
  }

  public int getRemote_num() {
    return remote_num;
  }

  public int getSelf_num() {
    return self_num;
  }

  public String getSource() {
    return source;
  }

  public int getPercent() {
    return percent;
  }

  public int getStatus() {
    return status;
  }

  public int getLast_message_status() {
    return last_message_status;
  }

  public String getLast_message_datetime() {
    return last_message_datetime;
  }

  public boolean is_friend() {
    return is_friend;
  }

  public boolean is_exchanged() {
    return is_exchanged;
  }

  public boolean is_forbidden() {
    return is_forbidden;
  }

  public boolean is_expired() {
    return is_expired;
  }

  public boolean isReady_exchange() {
    return ready_exchange;
  }

  public boolean isAccept_exchange() {
    return accept_exchange;
  }

  @Nullable
  public String getLastMsgType() {
    return lastMsgType;
  }

  public void setUser_id(String user_id) {
    this.user_id = user_id;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public void setUnread_count(int unread_count) {
    this.unread_count = unread_count;
  }

  public void setBody(String body) {
    this.body = body;
  }

  public void setLast_message_content(String last_message_content) {
    this.last_message_content = last_message_content;
  }

  public void setLast_message_tip(String last_message_tip) {
    this.last_message_tip = last_message_tip;
  }

  public void setLast_message_datetime(String last_message_datetime) {
    this.last_message_datetime = last_message_datetime;
  }

  public void setLast_message_status(int last_message_status) {
    this.last_message_status = last_message_status;
  }

  public void setDecouple_status(int decouple_status) {
    this.decouple_status = decouple_status;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setLast_active(String last_active) {
    this.last_active = last_active;
  }

  public void setEnter_at(String enter_at) {
    this.enter_at = enter_at;
  }

  public void setCheck_notification_at(String check_notification_at) {
    this.check_notification_at = check_notification_at;
  }

  public void setCreated_at(String created_at) {
    this.created_at = created_at;
  }

  public void setRead_at(String read_at) {
    this.read_at = read_at;
  }

  public void setRoom_avatars(List<String> room_avatars) {
    this.room_avatars = room_avatars;
  }

  public void setRemote_num(int remote_num) {
    this.remote_num = remote_num;
  }

  public void setSelf_num(int self_num) {
    this.self_num = self_num;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public void setPercent(int percent) {
    this.percent = percent;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void set_friend(boolean is_friend) {
    this.is_friend = is_friend;
  }

  public void set_exchanged(boolean is_exchanged) {
    this.is_exchanged = is_exchanged;
  }

  public void set_forbidden(boolean is_forbidden) {
    this.is_forbidden = is_forbidden;
  }

  public void set_expired(boolean is_expired) {
    this.is_expired = is_expired;
  }

  public void setReady_exchange(boolean ready_exchange) {
    this.ready_exchange = ready_exchange;
  }

  public void setAccept_exchange(boolean accept_exchange) {
    this.accept_exchange = accept_exchange;
  }

  public void setLastMsgType(@Nullable String lastMsgType) {
    this.lastMsgType = lastMsgType;
  }
}
