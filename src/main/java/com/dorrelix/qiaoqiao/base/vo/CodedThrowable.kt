/*
 * Throwable that carries an integer code beside its message.
 */
package com.dorrelix.qiaoqiao.base.vo

class CodedThrowable(val code: Int, message: String) : Throwable(message)
