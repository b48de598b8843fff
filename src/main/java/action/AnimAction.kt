package action

import com.mirenor.mobile.R

/**
 * Window animations for dialogs.
 */
object AnimAction {
    /** The platform's own animation. */
    const val ANIM_DEFAULT = -1

    /** Slides in from the bottom. */
    val ANIM_BOTTOM = R.style.BottomDialog_Animation
}
