/*
 * Passes showEmpty and showComplete to the page's StatusLayout, and does nothing while
 * getStatusLayout returns null.
 */
package action

import com.mirenor.mobile.widget.StatusLayout

/**
 * A page that shows its empty state in a StatusLayout.
 */
interface StatusAction {
    fun getStatusLayout(): StatusLayout?

    fun showEmpty() {
        getStatusLayout()?.showEmpty()
    }

    fun showComplete() {
        getStatusLayout()?.showComplete()
    }
}
