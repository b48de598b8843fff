/*
 * Exposes the text-card holder's city name lookup as a no-argument Kotlin function, usable
 * wherever a () -> TextView? is taken; callers must handle null.
 */
package com.mirenor.mobile.ui.adapter

import android.widget.TextView

import com.mirenor.mobile.R

import kotlin.jvm.functions.Function0

/**
 * Resolves R.id.city_name from the text-card holder on every invoke. Not cached.
 */
class MySendTextCardCityNameLookup(private val holder: MySendCardMsgAdapter.TextCardMsgViewHolder) :
    Function0<TextView?> {
    override fun invoke(): TextView? {
        return holder.findViewById(R.id.city_name)
    }
}
