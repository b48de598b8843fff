/*
 * AspectJ advice that drops repeated calls to methods annotated with SingleClick. Each call is
 * keyed by a tag built from the declaring class, the method name and the argument values. A call
 * whose tag equals the last accepted tag within the annotation's millisecond interval is logged
 * and ignored. The last time and tag live in this aspect's fields, so they are shared by every
 * annotated method.
 */
package com.mirenor.mobile.aop

import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Pointcut
import org.aspectj.lang.reflect.CodeSignature
import timber.log.Timber

@Aspect
class SingleClickAspect {


    /** 上次点击的时间  */
    private var lastTime: Long = 0

    /** 上次点击对应的 tag 标记  */
    private var lastTag: String? = null

    @Pointcut("execution(@com.mirenor.mobile.aop.SingleClick * *(..))")
    fun method() {
    }

    @Around("method() && @annotation(singleClick)")
    @Throws(Throwable::class)
    fun aroundJoinPoint(joinPoint: ProceedingJoinPoint, singleClick: SingleClick) {


        // 获取当前类所在的包名、方法名
        val codeSignature: CodeSignature = joinPoint.signature as CodeSignature
        val methodTag =
            codeSignature.declaringType.name + "." + codeSignature.name + "("
        val sb = StringBuilder(methodTag)
        val args = joinPoint.args
        // Arguments are appended through their string form, so the same method called with
        // different arguments gets a different tag and is not throttled.
        for (i in args.indices) {
            if (i == 0) {
                sb.append(args[i])
            } else {
                sb.append(", ").append(args[i])
            }
        }
        sb.append(")")
        val tag = sb.toString()


        // 获取当前时间
        val currentTime = System.currentTimeMillis()

        // 如果是同一个按钮，就插入一个最短间隔限制
        if (currentTime - lastTime < singleClick.value && tag == lastTag) {

            Timber.tag("SingleClick")
            Timber.i(
                "%s 毫秒内发生快速点击：%s",
                singleClick.value,
                tag
            )
            return
        }

        // Only accepted calls update the state, so a dropped call does not push the window
        // forward. With a value of 500, calls with the same tag at 1000, 1300 and 1600 ms run, are
        // dropped, and run.
        lastTime = currentTime
        lastTag = tag

        // 执行原方法
        joinPoint.proceed()
    }
}
