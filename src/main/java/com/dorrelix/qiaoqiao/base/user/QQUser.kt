/*
 * Models a user profile that Gson fills from JSON, with alternate keys so that payloads naming the
 * id, nickname or signature differently map to the same fields. On top of the raw values it
 * derives an age from the birthday string and caches it, parses height as a number, takes the city
 * with a fallback to location, and checks whether the profile is complete. The object moves
 * between Android components as a Parcelable. writeToParcel writes every constructor value and
 * then isInitiatedDate, and the Parcel constructor reads them back in that same order, so the two
 * must always change together. A shared UNKNOWN_USER instance provides a fixed profile with gender
 * -1.
 */
package com.dorrelix.qiaoqiao.base.user

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dorrelix.qiaoqiao.base.vo.UserLoc
import java.util.Calendar
import java.util.Date
import unnamed.DateUtils

/**
 * 用户信息.
 * @param userId 用户id
 * @param gender 性别
 * @param nickName 昵称
 * @param avatar 头像
 * @param city 目前所在城市
 * @param company 所在公司
 * @param createdAt 创建时间
 * @param daily 日常
 * @param photos 相册
 * @param education 学历
 * @param height 身高
 * @param interest 兴趣爱好
 * @param introduction 签名
 * @param isVip 是否是 VIP 用户
 * @param occupation 职业
 * @param hometown 家乡
 * @param constellation 星座
 * @param school 学校
 * @param birthday 生日
 * @param age 年龄
 * @param verification 用户验证证件信息
 * @param profileCompleted 用户资料是否完成
 * @param distance 距离
 * @param location 位置
 */
@Keep
open class QQUser(
        @SerializedName(value = "user_id", alternate = ["id"]) val userId: String?,
        @SerializedName("gender") val gender: Int,
        @SerializedName(value = "nickname", alternate = ["user_nickname"]) val nickName: String?,
        @SerializedName("avatar") val avatar: String?,
        @SerializedName("city") val city: String?,
        @SerializedName("company") val company: String?,
        @SerializedName("created_at") val createdAt: String?,
        @SerializedName("daily") val daily: List<UserDaily>?,
        @SerializedName("photos") val photos: List<UserPhotos>?,
        @SerializedName("education") val education: String?,
        @SerializedName("height") val height: String?,
        @SerializedName("interest") val interest: List<String>?,
        @SerializedName(value = "signature", alternate = ["introduction"]) val introduction: String?,
        @SerializedName("is_vip") val isVip: Boolean,
        @SerializedName("occupation") val occupation: String?,
        @SerializedName("hometown") val hometown: String?,
        @SerializedName("constellation") val constellation: String?,
        @SerializedName("school") val school: String?,
        @SerializedName("birthday") val birthday: String?,
        @SerializedName("age") val age: Int,
        @SerializedName("verification") val verification: UserVerification?,
        @SerializedName("profile_completed_3") val profileCompleted: Boolean,
        @SerializedName("distance") val distance: Double,
        @SerializedName("location") val location: UserLoc? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = QQUserCreator()
        private const val UNKNOWN_USER_STR = "未知"
        private const val SIGNATURE_NO_DEFAULT_STR = "暂无签名"

        /**
         * The arguments are positional in exact constructor order. Gender -1 is not 0, so isMale()
         * returns false. The list, verification and location fields are left null.
         */
        @JvmField
        val UNKNOWN_USER = QQUser(
                "",
                -1,
                UNKNOWN_USER_STR,
                null,
                "",
                "",
                "",
                null,
                null,
                "",
                "",
                null,
                "",
                false,
                "",
                "",
                UNKNOWN_USER_STR,
                UNKNOWN_USER_STR,
                SIGNATURE_NO_DEFAULT_STR,
                0,
                null,
                false,
                0.0,
                null
        )
    }

    /**
     * 是否已发起恋爱.
     */
    var isInitiatedDate: Boolean = false

    // Cached result of getAgeNumber, where -1 means not yet computed. Only a positive value is
    // reused, so a result of 0 or below is computed again on every call.
    private var _ageNumber = -1

    /**
     * 根据生日计算出的周岁年龄, 生日为空或无法解析时为 0.
     */
    fun getAgeNumber(): Int {
        // A null or empty birthday returns 0 right away and leaves the cache untouched.
        if (birthday.isNullOrEmpty()) return 0
        if (_ageNumber <= 0) {
            var calendar: Calendar
            // Stays null when parsing throws, which turns into age 0 below.
            var timeMillis: Long? = null
            try {
                timeMillis = DateUtils.userBirthdayFormatter.parse(birthday).time
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val birthdayYear: Int
            val birthdayMonth: Int
            val birthdayDay: Int
            val currentYear: Int
            val currentMonth: Int
            val currentDay: Int
            val passedDays: Boolean
            // A parse failure gives 0. Birthdays before 1970 have negative millis and still count.
            _ageNumber = if (timeMillis == null) 0 else {
                // The birth date's year, month and day are read first, then the calendar is set to
                // now and read again. Calendar months are zero-based, but they are only compared
                // with each other, so the result does not shift.
                calendar = DateUtils.calendar
                calendar.time = Date(timeMillis)
                birthdayYear = DateUtils.calendar[Calendar.YEAR]
                birthdayMonth = DateUtils.calendar[Calendar.MONTH]
                birthdayDay = DateUtils.calendar[Calendar.DATE]
                calendar = DateUtils.calendar
                calendar.time = Date()
                currentYear = DateUtils.calendar[Calendar.YEAR]
                currentMonth = DateUtils.calendar[Calendar.MONTH]
                currentDay = DateUtils.calendar[Calendar.DATE]
                // passedDays is true once this year's birthday has arrived. Example: born
                // 2000-06-10, today 2024-06-09: same month, day 9 < 10, so false, and the age is
                // 2024-2000-1 = 23. On 2024-06-10 it is 24.
                passedDays = when {
                    currentMonth > birthdayMonth -> true
                    currentMonth < birthdayMonth -> false
                    currentDay >= birthdayDay -> true
                    else -> false
                }
                DateUtils.calendar.clear()
                if (passedDays) currentYear - birthdayYear else currentYear - birthdayYear - 1
            }
        }
        return _ageNumber
    }

    // Parses the whole string as an integer: "175" gives 175, while "175cm", a blank string or
    // null give 0.
    fun getHeightInt(): Int = height?.run { toIntOrNull() } ?: 0

    /**
     * 得到用户的城市, 当 [city] 字段为空时回退到从 [location] 字段中获取.
     * @return 用户城市, 如果都获取不到, 则返回 ""
     */
    fun getUserCity(): String? {
        // Only null falls through to location.city. An empty city string is returned as it is.
        return city ?: location?.city ?: ""
    }


    // Only gender 0 counts as male, so any other value gives false.
    fun isMale(): Boolean = gender == 0

    // True only when occupation, education, city and hometown are all non-null and non-empty.
    // Company, school and the other fields are not checked.
    fun isUserQualified(): Boolean =
            !(occupation.isNullOrEmpty() || education.isNullOrEmpty() || city.isNullOrEmpty() || hometown.isNullOrEmpty())

    // The write order must match the reads in the Parcel constructor field by field, so a new
    // field goes in at the same position in both.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeInt(gender)
        parcel.writeString(nickName)
        parcel.writeString(avatar)
        parcel.writeString(city)
        parcel.writeString(company)
        parcel.writeString(createdAt)
        parcel.writeTypedList(daily)
        parcel.writeTypedList(photos)
        parcel.writeString(education)
        parcel.writeString(height)
        parcel.writeStringList(interest)
        parcel.writeString(introduction)
        // Booleans are written as one byte, 1 or 0, and read back as true for any non-zero byte.
        parcel.writeByte(if (isVip) 1 else 0)
        parcel.writeString(occupation)
        parcel.writeString(hometown)
        parcel.writeString(constellation)
        parcel.writeString(school)
        parcel.writeString(birthday)
        parcel.writeInt(age)
        // A null verification or location is handled by writeParcelable and readParcelable
        // themselves, so no separate presence flag is written.
        parcel.writeParcelable(verification, flags)
        parcel.writeByte(if (profileCompleted) 1 else 0)
        parcel.writeDouble(distance)
        parcel.writeParcelable(location, flags)
        // isInitiatedDate is not a constructor parameter, so it is written after all of them and
        // restored in the constructor body.
        parcel.writeByte(if (isInitiatedDate) 1 else 0)
    }

    override fun describeContents(): Int = 0

    // Reads values in exactly the order writeToParcel writes them. The nested objects are rebuilt
    // through their own CREATOR or class loader.
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createTypedArrayList(UserDaily.CREATOR),
            parcel.createTypedArrayList(UserPhotos.CREATOR),
            parcel.readString(),
            parcel.readString(),
            parcel.createStringArrayList(),
            parcel.readString(),
            parcel.readByte() != 0.toByte(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readParcelable(UserVerification::class.java.classLoader),
            parcel.readByte() != 0.toByte(),
            parcel.readDouble(),
            parcel.readParcelable(UserLoc::class.java.classLoader))
    {
        // Runs after the primary constructor has read every earlier value, which keeps this last
        // byte lined up with the final write.
        isInitiatedDate = parcel.readByte() != 0.toByte()
    }

    class QQUserCreator : Parcelable.Creator<QQUser> {

        override fun createFromParcel(parcel: Parcel): QQUser = QQUser(parcel)


        /**
         * Android uses this when unparcelling arrays, and every slot starts as null.
         */
        override fun newArray(size: Int): Array<QQUser?> = arrayOfNulls(size)
    }
}
