/*
 * Keeps the signed-in user's session in process memory and mirrors the token and user info as JSON
 * in a private SharedPreferences file. On start-up, loadToken reads the stored token, marks the
 * session logged in, then calls refreshUserInfo to restore the cached user info and derive userId
 * from it. saveToken and saveUserInfo write with apply, so the disk write happens asynchronously.
 * logout resets the session fields and wipes the whole preferences file.
 */
package com.mirenor.mobile.manager

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.mirenor.mobile.app.AppApplication
import com.mirenor.mobile.http.api.CheckUserInfoApi
import com.mirenor.mobile.http.api.GetConfigApi
import com.mirenor.mobile.http.api.LoginApi
import com.mirenor.mobile.http.api.UserInfoApi
import timber.log.Timber

/**
 * @description 用户数据管理类
 */
object UserSessionManager {

    // ======================【SharedPreferences 键名】======================
    const val PREF_NAME = "USER_DATA"
    const val KEY_TOKEN = "TOKEN"
    const val KEY_USER_INFO = "SP_USER_INFO"

    // ======================【核心用户与配置数据】======================
    var userId: String? = null

    var token: LoginApi.TokenResult? = null

    var userInfo: UserInfoApi.LoginUserInfoDto? = null

    var config: GetConfigApi.ConfigDto? = null

    var checkUserInfo: CheckUserInfoApi.CheckUserInfoDto? = null

    // ======================【登录与本地配置】======================
    var loggedIn = false
    var retryLimit: Int = 5

    // ======================【用户展示信息】======================
    var nickname: String = ""
    var avatarUrl: String = ""
    var phone: String = ""
    var email: String = ""
    var address: String = ""
    var sessionKey: String = ""
    var userLevel: Int = 0
    var timezone: String = ""

    // ======================【Token 管理】======================
    /**
     * 清除所有用户数据 & 退出登录
     */
    fun logout() {
        token = null
        userInfo = null
        userId = null
        checkUserInfo = null
        // config, retryLimit and the display fields below are not reset here.
        loggedIn = false
        AppApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit()
            .clear()
            .apply()
    }

    /**
     * 从本地加载 Token 并刷新用户信息
     */
    fun loadToken() {
        val tokenStr = AppApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .getString(KEY_TOKEN, "")
            .also { Timber.d("tokenStr:" + if (it.isNullOrEmpty()) "" else "***") }

        // A missing or empty token only clears loggedIn; any token and userInfo already in memory
        // stay as they are.
        if (tokenStr.isNullOrEmpty()) {
            loggedIn = false
            return
        }

        // The non-null assertion makes a null parse result throw rather than leave token null
        // while loggedIn becomes true.
        token = GsonUtils.fromJson(tokenStr, LoginApi.TokenResult::class.java)!!
        loggedIn = true
        // Called with no argument, so user info comes from the cache, not the network.
        refreshUserInfo()
    }

    /**
     * 刷新用户信息（支持传入或从本地读取）
     */
    fun refreshUserInfo(info: UserInfoApi.LoginUserInfoDto? = null) {
        if (info != null) {
            userInfo = info
            saveUserInfo(info)
        } else {
            val infoStr = AppApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getString(KEY_USER_INFO, "")

            // With no cached info, userInfo keeps its current value, and userId below is still
            // recomputed from it.
            if (!infoStr.isNullOrEmpty()) {
                userInfo = GsonUtils.fromJson(infoStr, UserInfoApi.LoginUserInfoDto::class.java)
            }
        }

        // This is null if either userInfo or its nested userInfo is missing.
        userId = userInfo?.userInfo?.userId
    }

    /**
     * 判断是否是当前用户
     */
    fun isCurrentUser(userId: String): Boolean {
        // With no user info loaded the right side is null, so any passed id gives false.
        return userId == userInfo?.userInfo?.userId
    }

    /**
     * 保存 Token 到 SharedPreferences
     */
    fun saveToken(tokenResult: LoginApi.TokenResult?) {
        // A null result clears loggedIn but leaves the stored token untouched, so the next
        // loadToken marks the session logged in again.
        loggedIn = tokenResult != null

        if (tokenResult == null) {
            return
        }

        token = tokenResult

        AppApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_TOKEN, GsonUtils.toJson(tokenResult))
            .apply()
    }

    /**
     * 保存用户信息到 SharedPreferences
     */
    fun saveUserInfo(userInfoDto: UserInfoApi.LoginUserInfoDto) {
        // Called from refreshUserInfo whenever info is passed in, so the cache always holds the
        // latest supplied value.
        AppApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_USER_INFO, GsonUtils.toJson(userInfoDto))
            .apply()
    }
}
