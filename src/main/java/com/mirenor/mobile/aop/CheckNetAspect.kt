/*
 * AspectJ advice that wraps each method annotated with CheckNet and runs it only when a network
 * connection is available. It asks the application's ConnectivityManager for the active network at
 * call time. When no network is connected, it shows a toast and skips the original method.
 */
package com.mirenor.mobile.aop

import android.net.ConnectivityManager
import android.net.NetworkInfo

import androidx.core.content.ContextCompat

import app.util.ToastUtils

import com.mirenor.mobile.R
import com.mirenor.mobile.app.AppApplication

import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Pointcut

@Aspect
class CheckNetAspect {


    @Pointcut("execution(@com.mirenor.mobile.aop.CheckNet * *(..))")
    fun method() {
    }

    @Around("method() && @annotation(checkNet)")
    @Throws(Throwable::class)
    fun aroundJoinPoint(joinPoint: ProceedingJoinPoint, checkNet: CheckNet) {

        val connectivityManager: ConnectivityManager? =
            ContextCompat.getSystemService(AppApplication.getInstance(), ConnectivityManager::class.java)

        // If the connectivity service cannot be obtained, the check is skipped and the method runs
        // anyway.
        if (connectivityManager != null) {

            val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo

            // 没有可用网络时提示并且不执行原方法
            if (networkInfo == null || !networkInfo.isConnected) {
                ToastUtils.showShortResource(R.string.common_network_hint)
                return
            }

        }

        joinPoint.proceed()
    }

}
