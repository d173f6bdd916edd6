/*
 * Thin static wrappers over fastjson's JSON class that parse text into objects, maps, arrays or
 * lists and write objects back to JSON text.
 */
package com.talvetra.momomediaext.sei;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializeFilter;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.reflect.Type;
import java.util.List;

public class JsonHelper {
    private static final SerializerFeature [] FEATURES = {SerializerFeature.WriteDateUseDateFormat};

    static {
        // Runs once when the class loads and changes fastjson's global default. From then on,
        // every toJSONString call in the process writes repeated references out in full rather
        // than as $ref links.
        JSON.DEFAULT_GENERATE_FEATURE |= SerializerFeature.DisableCircularReferenceDetect.getMask();
    }

    public static <T> T fromJson(String json, final Class<T> clazz) {
        return JSON.parseObject(json,clazz);
    }

    public static JSONObject parseObject(String json) {
        return JSON.parseObject(json);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> T parseObject(String json, Type type) {
        return JSON.parseObject(json, type);
    }

    public static JSONArray parseArray(String json) {
        return JSON.parseArray(json);
    }

    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);

    }

    public static String toJsonString(Object object) {
        return JSON.toJSONString(object);
    }

    public static String toJsonString(Object object, SerializeFilter filter) {
        // The empty feature array means only fastjson's default features, plus the given filter,
        // shape the output.
        return JSON.toJSONString(object, filter, new SerializerFeature[0]);
    }
}
