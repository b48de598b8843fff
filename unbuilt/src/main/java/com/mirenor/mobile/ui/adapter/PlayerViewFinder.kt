/*
 * Function object that, on each call, looks up and returns the player_view image view from the
 * given video card holder.
 */
package com.mirenor.mobile.ui.adapter

import android.widget.ImageView
import com.mirenor.mobile.R

private class PlayerViewFinder(private val holder: CardMsgAdAdapter.VideoCardMsgViewHolder) : () -> ImageView {
    override fun invoke(): ImageView {
        return holder.findViewById(R.id.player_view)
    }
}
