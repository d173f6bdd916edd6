/*
 * Gives subclasses a lazily created key-value store marked @Transient, read with a fallback
 * default.
 */
package com.dorrelix.qiaoqiao.base.vo

abstract class ExtEntity {
    @Transient
    var extValues: MutableMap<String, Any?>? = null
        get() {
            // Reading rebuilds the map even after null is assigned, so the ?. calls below always
            // reach a map.
            if (field === null) {
                field = HashMap()
            }
            return field
        }
    
    operator fun <T> get(key: String, defaultValue: T? = null): T? {
        return extValues?.get(key) as? T ?: defaultValue
    }
    
    fun put(key: String, value: Any?) {
        extValues?.put(key, value)
    }
    
    fun putAll(map: Map<String, Any?>?) {
        if (map != null) {
            extValues?.putAll(map)
        }
    }
}
