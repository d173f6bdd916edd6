package com.dorrelix.qiaoqiao.base.adapter

/**
 * 适用于封装不同到view holder, 作为一个adapter到基本元素进入adapter到构造函数
 */
interface BaseAdapterItem
