package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.RequestOptions
import com.dorrelix.qiaoqiao.base.vo.SessionBean
import com.dorrelix.qiaoqiao.base.widget.CircleImageView
import com.dorrelix.qiaoqiao.utils.CommonTools
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class ChatSessionAdapter(
    @JvmField var context: Context,
    @JvmField var sessions: List<SessionBean>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    var listener: ItemClickListener? = null


    /**
     * Returns null for empty input and for text that does not match pattern, so callers must
     * handle null.
     */
    fun parseDate(strDate: String?, pattern: String): Date? {
        if (TextUtils.isEmpty(strDate)) {
            return null
        }
        var date: Date? = null
        val dateFormat: DateFormat =
            SimpleDateFormat(pattern)
        try {
            date = dateFormat.parse(strDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return date
    }

    // Turns the server timestamp into a short, relative display text.
    private fun formatLastMessageTime(lastMessageTime: String?): String {
        if (TextUtils.isEmpty(lastMessageTime)) {
            return ""
        }
        // Working copy that is normalised step by step before parsing.
        var parseTime = lastMessageTime
        var date: Date? = null
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            // Only text containing both "-" and ":" is parsed as a date; anything else goes to the
            // numeric attempt below.
            if (parseTime!!.contains("-") && parseTime.contains(":")) {
                // An ISO-style "yyyy-MM-ddTHH:mm:ss" becomes "yyyy-MM-dd HH:mm:ss" so it matches
                // sdf.
                if (parseTime.contains("T")) {
                    val times =
                        parseTime.split("T".toRegex()).toTypedArray()
                    parseTime = times[0] + " " + times[1]
                }
                // Drops fractional seconds, e.g. "HH:mm:ss.SSS" becomes "HH:mm:ss".
                if (parseTime.contains(".")) {
                    val times =
                        parseTime.split("\\.".toRegex()).toTypedArray()
                    if (times.size > 0) {
                        parseTime = times[0]
                    }
                }
                date = sdf.parse(parseTime)
            }
            // Treats the text as epoch milliseconds; for date text this throws and the date parsed
            // above is kept.
            try {
                val time = parseTime.toLong()
                date = Date(time)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        } catch (e: ParseException) {
            e.printStackTrace()
            // Text that looks like a date but cannot be parsed is shown as is, after normalising.
            return parseTime!!
        }
        // Neither format matched, so nothing is shown.
        if (date == null) {
            return ""
        }
        val source = Calendar.getInstance()
        source.time = date
        val year = source[Calendar.YEAR]
        var month = source[Calendar.MONTH] + 1
        var day = source[Calendar.DAY_OF_MONTH]
        var hour = source[Calendar.HOUR_OF_DAY]
        var minute = source[Calendar.MINUTE]
        val strYear = year.toString()
        var strMonth = month.toString()
        var strDay = day.toString()
        var strHour = hour.toString()
        var strMinute = minute.toString()
        // Pads each field to two digits, e.g. month 7 becomes "07".
        if (month < 10) {
            strMonth = "0$month"
        }
        if (day < 10) {
            strDay = "0$day"
        }
        if (hour < 10) {
            strHour = "0$hour"
        }
        if (minute < 10) {
            strMinute = "0$minute"
        }
        val now = Calendar.getInstance()
        val curYear = now[Calendar.YEAR]
        // Only times from the current year get the shorter, relative forms below.
        if (year != curYear) { // different year
            return "$strYear-$strMonth-$strDay $strHour:$strMinute"
        }
        var timeFmt = "$strMonth-$strDay $strHour:$strMinute"
        val curMonth = now[Calendar.MONTH] + 1
        // Relative labels apply only within the same month: a day gap of 2 gives 前天, 1 gives 昨天,
        // and the same day gives the time alone.
        if (month == curMonth) {
            if (Math.abs(day - now[Calendar.DAY_OF_MONTH]) == 2) {
                timeFmt = "前天 $strHour:$strMinute"
            } else if (Math.abs(day - now[Calendar.DAY_OF_MONTH]) == 1) {
                timeFmt = "昨天 $strHour:$strMinute"
            } else if (day == now[Calendar.DAY_OF_MONTH]) {
                timeFmt = "$strHour:$strMinute"
                // Within the same hour, a gap under 10 minutes reads "n分钟前", with 0 shown as 1.
                if (hour == now[Calendar.HOUR_OF_DAY]) {
                    val x = Math.abs(minute - now[Calendar.MINUTE])
                    if (x < 10) {
                        val n = if (x != 0) x else 1
                        timeFmt = "${n}分钟前"
                    }
                }
            }
        }
        return timeFmt
    }

    /**
     * A null list shows no rows.
     */
    override fun getItemCount(): Int {
        return sessions?.size ?: 0
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        // The cast holds because onCreateViewHolder only creates SessionViewHolder.
        val holder = viewHolder as SessionViewHolder
        val sessionBean = sessions!![i]
        // These two user ids never show the progress ring; the bean itself is changed, so the zero
        // stays.
        if ("3310964" == sessionBean.getUser_id() || "20000" == sessionBean.getUser_id()) {
            sessionBean.setPercent(0)
        }
        // The ring is drawn only for 1..99 percent; the angle scales to 360, e.g. 25 gives 90
        // degrees.
        if (sessionBean.getPercent() > 0 && sessionBean.getPercent() < 100) {
            holder.avatarView.setBorderWidth(CommonTools.dp2Px(1f))
            holder.avatarView.setBorderWidth2(CommonTools.dp2Px(2f))
            holder.avatarView.setAngle((sessionBean.getPercent() / 100.0f * 360).toInt())
            holder.avatarView.setProgressColor(-9358)
        } else {
            // Holders are recycled, so the ring must be cleared explicitly.
            holder.avatarView.setBorderWidth(0)
            holder.avatarView.setBorderWidth2(0)
            holder.avatarView.setAngle(0)
        }
        if (sessionBean.getRoom_avatars() != null && sessionBean.getRoom_avatars().size > 0) {
            // Sessions with room avatars show the group view instead of the single avatar.
            holder.avatarView.isVisible = false
            holder.groupAvatarView.isVisible = true
            val defaultAvatar =
                holder.avatarView.drawable
            val requests: MutableList<FutureTarget<Drawable?>> =
                ArrayList<FutureTarget<Drawable?>>()
            // Each room avatar is requested as a circular drawable of 30dp square.
            for (url in sessionBean.getRoom_avatars()) {
                val context = holder.itemView.context
                val size: Int = CommonUtils.dpToPx(context, 30f)
                val request =
                    Glide.with(context).load(url).circleCrop().submit(size, size)
                requests.add(request)
            }
        } else { // Fetch single avatar
            holder.groupAvatarView.isVisible = false
            holder.avatarView.isVisible = true
            Glide.with(context).load(sessionBean.getAvatar())
                .apply(RequestOptions().placeholder(R.mipmap.ic_avatar_placeholder))
                .into(holder.avatarView)
        }
        holder.nameView.text = sessionBean.getName()

        holder.friendBadge.visibility =
            if (sessionBean.is_friend()) View.VISIBLE else View.GONE
        holder.lastMessageTimeView.text =
            formatLastMessageTime(sessionBean.getLast_message_datetime())
        var activeTime: String? = ""
        // "今天来过" appears only for friends active today who have not entered today, where enter_at
        // is empty or a different day.
        if (sessionBean.is_friend() && !TextUtils.isEmpty(sessionBean.last_active)) {
            val lastActiveDate: Date? = parseDate(sessionBean.last_active, "yyyy-MM-dd")
            val enterDate: Date? = parseDate(sessionBean.enter_at, "yyyy-MM-dd")
            // The parsed dates carry no time of day, so compare with today's date alone
            val today: Date? = parseDate(SimpleDateFormat("yyyy-MM-dd").format(Date()), "yyyy-MM-dd")
            if ((TextUtils.isEmpty(sessionBean.enter_at) || today != enterDate)
                && today == lastActiveDate
            ) {
                activeTime = StringHelper.appendTwo(
                    StringBuilder(),
                    if (UserSession.current().gender == 0) "他" else "她",
                    "今天来过"
                )
            }
        }
        // Always set, so a recycled row never keeps another session's text.
        holder.activeTodayView.text = activeTime
        holder.lastMessageView.text = sessionBean.getLast_message_content()
        // The count is hidden when it is zero or negative.
        if (sessionBean.getUnread_count() > 0) {
            holder.unreadCountView.text =
                StringHelper.createBuilderFrom("").append(sessionBean.getUnread_count()).toString()
            holder.unreadCountView.visibility = View.VISIBLE
        } else {
            holder.unreadCountView.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_session, viewGroup, false)
        return SessionViewHolder(view)
    }

    inner class SessionViewHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {
        var avatarView: CircleImageView = itemView.findViewById(R.id.session_avatar)
        var groupAvatarView: ImageView = itemView.findViewById(R.id.session_group_avatar)
        var friendBadge: ImageView = itemView.findViewById(R.id.session_friend_badge)
        var nameView: TextView = itemView.findViewById(R.id.session_name)
        var activeTodayView: TextView = itemView.findViewById(R.id.session_active_today)
        var lastMessageTimeView: TextView = itemView.findViewById(R.id.session_last_message_time)
        var lastMessageView: TextView = itemView.findViewById(R.id.session_last_message)
        var unreadCountView: TextView = itemView.findViewById(R.id.session_message_count)
        @JvmField val adapter: ChatSessionAdapter = this@ChatSessionAdapter

        /**
         * Each listener gets this holder so the click can be tied to its row.
         */
        init {
            avatarView.setOnClickListener(
                ItemClickDelegate(
                    this
                )
            )
            groupAvatarView.setOnClickListener(
                GroupAvatarClickListener(
                    this
                )
            )
        }
    }

    interface ItemClickListener
}
