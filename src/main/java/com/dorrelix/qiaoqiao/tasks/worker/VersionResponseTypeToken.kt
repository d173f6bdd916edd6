/*
 * Gson type token that keeps the generic QQApiResponse<VersionUpgradeResp> type for parsing update
 * responses.
 */
package com.dorrelix.qiaoqiao.tasks.worker

import com.google.gson.reflect.TypeToken
import com.dorrelix.qiaoqiao.api.QQApiResponse
import com.dorrelix.qiaoqiao.home.bean.VersionUpgradeResp

class VersionResponseTypeToken : TypeToken<QQApiResponse<VersionUpgradeResp>>()
