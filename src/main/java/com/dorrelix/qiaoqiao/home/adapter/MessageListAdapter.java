/*
 * Renders chat sessions in item_message_session rows. Each row shows an avatar with a progress
 * angle, a name, the last message, a friend badge and a short time label taken from the session's
 * last active timestamp. The constructor falls back to generated sample sessions. onBindViewHolder
 * reads each SessionBean on every bind and recomputes the label against the current clock, so a
 * row rebound after midnight can switch from a time to a date.
 */
package com.dorrelix.qiaoqiao.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.cview.CircleImageView;
import com.dorrelix.qiaoqiao.wxapi.SessionBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.ViewHolder> {
    private Context context;
    private List<SessionBean> datas;

    public MessageListAdapter(Context context, List<SessionBean> datas) {
        this.context = context;
        // A null or empty list is replaced by 20 sample sessions, and the even indices are marked
        // as friends. Their last_active text does not match the timestamp pattern below, so their
        // time label is left blank.
        if (datas == null || datas.size() == 0) {
            datas = new ArrayList<>();

            for (int i = 0; i < 20; i++) {
                SessionBean bean = new SessionBean();
                bean.is_friend = i % 2 == 0;
                bean.name = "USER " + i;
                bean.last_active = "3分钟前";
                bean.last_message_content = "hello~ " + i;
                datas.add(bean);
            }
        }
        this.datas = datas;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_message_session, parent, false);
        return new ViewHolder(view);
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        SessionBean sessionBean = (SessionBean) this.datas.get(position);
        holder.nameTv.setText(sessionBean.name);

        Glide.with(this.context).load(sessionBean.avatar).apply(new RequestOptions().placeholder((int) R.mipmap.ic_launcher_round)).into(holder.avatarIv);

        // percent is capped at 100 on the bean itself, so the change persists. This keeps the
        // angle passed to setAngle at no more than 360; for example, percent 100 gives (100 / 100)
        // * 360 = 360.
        if (sessionBean.percent > 100) {
            sessionBean.percent = 100;
        }
        holder.avatarIv.setAngle((sessionBean.percent / 100) * 360);

        // The pattern expects a timestamp with milliseconds and a literal Z. Parsing it under UTC
        // gives the instant, which the default-zone Calendar below splits into local year, month,
        // day, hour and minute.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            Date date = sdf.parse(sessionBean.last_active);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int year = calendar.get(Calendar.YEAR);
            // Calendar months start at 0, so 1 is added to get the calendar month number used in
            // the label.
            int month1 = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            String yearStr = "" + year;
            String monthStr = "" + month1;
            String dayStr = "" + day;
            String hourStr = "" + hour;
            String minuteStr = "" + minute;

            // Each field under 10 gets a leading zero so labels keep a fixed width; for example,
            // month 3 becomes 03 and minute 5 becomes 05.
            if (month1 < 10) {
                monthStr = "0" + month1;
            }
            if (day < 10) {
                dayStr = "0" + day;
            }
            if (hour < 10) {
                hourStr = "0" + hour;
            }
            if (minute < 10) {
                minuteStr = "0" + minute;
            }
            // A timestamp from another year shows yyyy-MM-dd, one from the current year shows
            // MM-dd, and one from today shows HH:mm. For example, this year on month 3 day 7 gives
            // 03-07, and today at hour 9 minute 5 gives 09:05. Each comparison reads a fresh
            // Calendar in the device's default zone.
            String timeStr = yearStr + "-" + monthStr + "-" + dayStr;
            if (year == Calendar.getInstance().get(Calendar.YEAR)) {
                timeStr = monthStr + "-" + dayStr;
                if (month1 == Calendar.getInstance().get(Calendar.MONTH) + 1 &&
                        day == Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
                    timeStr = hourStr + ":" + minuteStr;
                }
            }
            holder.timeTv.setText(timeStr);
        } catch (ParseException e) {
            // Text that does not fit the pattern clears the label, which also removes any label
            // left over from a recycled row.
            holder.timeTv.setText("");
            e.printStackTrace();
        }

        holder.contentTv.setText(sessionBean.last_message_content);
        // Visibility is set in both branches so a recycled holder never keeps the badge from a
        // friend row.
        holder.isFriendIv.setVisibility(sessionBean.is_friend ? View.VISIBLE : View.GONE);
    }

    public int getItemCount() {
        List<SessionBean> list = this.datas;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Typed as CircleImageView because binding calls its setAngle method.
         */
        CircleImageView avatarIv;
        TextView nameTv;
        TextView timeTv;
        TextView contentTv;
        ImageView isFriendIv;

        public ViewHolder(View view) {
            super(view);
            this.avatarIv = (CircleImageView) view.findViewById(R.id.session_item_avatar_iv);
            this.nameTv = (TextView) view.findViewById(R.id.session_item_name_tv);
            this.timeTv = (TextView) view.findViewById(R.id.session_item_time_tv);
            this.contentTv = (TextView) view.findViewById(R.id.session_item_content_tv);
            this.isFriendIv = (ImageView) view.findViewById(R.id.session_item_is_friend_iv);
        }
    }
}
