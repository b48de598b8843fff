/*
 * Process entry point. It records itself for getInstance and AppContextHolder, plants a debug
 * Timber tree and sets the request base URL, which falls back to an empty string when neither
 * source has a value. Only then does it load the saved token.
 */
package com.mirenor.mobile.app

import app.util.AppContextHolder
import android.app.Application
import android.content.pm.PackageManager
import com.mirenor.mobile.manager.UserSessionManager
import request.HttpConfig
import timber.log.Timber

class AppApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        AppContextHolder.context = this
        Timber.plant(Timber.DebugTree())
        // 服务器地址: 系统属性 mirenor.server, 否则清单 meta-data mirenor.server
        HttpConfig.baseUrl = System.getProperty("mirenor.server")
            ?: packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                .metaData?.getString("mirenor.server") ?: ""
        UserSessionManager.loadToken()
    }

    companion object {
        /**
         * lateinit, so getInstance throws if it is called before onCreate has run.
         */
        private lateinit var instance: AppApplication

        fun getInstance(): AppApplication = instance
    }
}
