/*
 * Wraps one shared Gson instance to validate, write and read JSON. When an exception is caught,
 * validation returns false, serializing returns an empty string, and each reader prints the stack
 * trace and returns null.
 */
@file:JvmName("JsonUtil")

package com.dorrelix.qiaoqiao.base.utils

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.lang.reflect.Type

private val parsedGson: Gson = Gson()

fun String?.isLegalJson(): Boolean {
  return if (this == null) {
    false
  } else {
    try {
      JsonParser().parse(this)
      true
    } catch (e: Exception) {
      false
    }
  }
}

fun Any?.toJson(): String {
  return try {
    parsedGson.toJson(this)
  } catch (e: Exception) {
    ""
  }
}

fun <T> String?.fromJson(type: Type): T? {
  // Null and empty strings return null before Gson is called.
  return if (this == null || this.isEmpty()) null
  else {
    try {
      parsedGson.fromJson<T>(this, type)
    } catch (e: Exception) {
      e.printStackTrace()
      null
    }
  }
}

fun <T> JsonElement?.fromJson(type: Type): T? {
  return try {
    parsedGson.fromJson<T>(this, type)
  } catch (e: Exception) {
    e.printStackTrace()
    null
  }
}

fun <T> List<Any>?.fromJson(type: Type): T? {
  if (this == null) return null
  // The collection is first turned into a JSON tree and then bound to the target type, which turns
  // loose lists or maps into typed objects.
  val retElement = parsedGson.toJsonTree(this)
  return try {
    parsedGson.fromJson<T>(retElement, type)
  } catch (e: Exception) {
    e.printStackTrace()
    null
  }
}

fun <T> Map<String, Any>?.fromJson(type: Type): T? {
  if (this == null) return null
  val retElement = parsedGson.toJsonTree(this)
  return try {
    parsedGson.fromJson<T>(retElement, type)
  } catch (e: Exception) {
    e.printStackTrace()
    null
  }
}
