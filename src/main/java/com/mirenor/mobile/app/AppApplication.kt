package com.mirenor.mobile.app

import ai.AppContextHolder
import android.app.Application
import timber.log.Timber

class AppApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        AppContextHolder.context = this
        Timber.plant(Timber.DebugTree())
    }

    companion object {
        private lateinit var instance: AppApplication

        fun getInstance(): AppApplication = instance
    }
}
