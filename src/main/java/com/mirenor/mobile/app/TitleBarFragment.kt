/*
 * Adds an overridable status-bar flag to AppFragment, off by default.
 */
package com.mirenor.mobile.app

/**
 * A page of HomeActivity that may draw under the status bar.
 */
abstract class TitleBarFragment<A : AppActivity> : AppFragment<A>() {

    open fun isStatusBarEnabled(): Boolean = false
}
