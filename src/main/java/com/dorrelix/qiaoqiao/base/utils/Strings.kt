/*
 * Small string helpers: a String built from Unicode code points, random alphanumeric strings drawn
 * from a lazily created SecureRandom, and UUID strings either derived from a name or random.
 */
package com.dorrelix.qiaoqiao.base.utils

import java.security.SecureRandom
import java.util.UUID

object Strings {

    /**
     * 根据Unicode编码获取emoji
     * @param codePoints Unicode编码
     * @return emoji字符串
     */
    @JvmStatic
    fun getEmojiByUnicode(codePoints: IntArray): String {
        // Each int is taken as a code point; an invalid one makes the String constructor throw
        // IllegalArgumentException.
        return String(codePoints, 0, codePoints.size)
    }

    /**
     * 62 characters: 10 digits, 26 uppercase and 26 lowercase letters.
     */
    private const val fullSequence = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"

    private val secureRandom: SecureRandom by lazy {
        SecureRandom()
    }

    @JvmStatic
    fun randomString(len: Int): String {
        val sb = StringBuilder()
        repeat(len) {
            // nextInt(62) yields 0..61 evenly. A len of 0 or below runs no iterations and returns
            // "".
            val ind = secureRandom.nextInt(fullSequence.length)
            sb.append(fullSequence[ind])
        }
        return sb.toString()
    }

    @JvmStatic
    fun toUniqueId(rawStr: String) = UUID.nameUUIDFromBytes(rawStr.toByteArray()).toString()

    fun uniqueId(): String {
        // Version 4 UUID, random on every call.
        val uuid = UUID.randomUUID()
        return uuid.toString()
    }

}
