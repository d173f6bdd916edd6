/*
 * Registers this application as the global context with three static holders as soon as the
 * process starts.
 */
package com.dorrelix.qiaoqiao.base

import android.app.Application
import com.dorrelix.qiaoqiao.base.utils.ContextUtil
import unnamed.AppUtils
import unnamed.CommonUtils
import unnamed.ConfigModule

/**
 * Application基类，提供全局上下文访问能力
 */
abstract class QQBaseApplication : Application(), ConfigModule {
    override fun onCreate() {
        super.onCreate()
        // 初始化上下文获取函数
        AppUtils.sContextProvider = {this}
        ContextUtil.init { this }
        CommonUtils.appContext = this
    }
}
