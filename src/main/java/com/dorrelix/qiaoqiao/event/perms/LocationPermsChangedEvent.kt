/*
 * Carries whether location permission was granted, keyed by a constant action name.
 */
package com.dorrelix.qiaoqiao.event.perms

/**
 * 位置权限改变
 */
data class LocationPermsChangedEvent(val grant:Boolean){
    companion object{
        const val ACTION = "grant_location_permission"
    }
}
