package com.mirenor.mobile.aop

/**
 * A method that runs only with a network connection (CheckNetAspect).
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class CheckNet
