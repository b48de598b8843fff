package com.mirenor.mobile.aop

/**
 * A click handler that runs once within `value` ms for the same arguments (SingleClickAspect).
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class SingleClick(val value: Long = 1000)
