/*
 * Exposes the text-card holder's zan checkbox lookup as a no-argument Kotlin function, usable
 * wherever a () -> ShapeCheckBox? is taken; callers must handle null.
 */
package com.mirenor.mobile.ui.adapter

import com.hjq.shape.view.ShapeCheckBox

import com.mirenor.mobile.R

import kotlin.jvm.functions.Function0

/**
 * Resolves R.id.btn_zan as a ShapeCheckBox on every invoke. Nothing is cached.
 */
class MySendTextCardZanCheckBoxLookup(private val holder: MySendCardMsgAdapter.TextCardMsgViewHolder) :
    Function0<ShapeCheckBox?> {
    override fun invoke(): ShapeCheckBox? {
        return holder.findViewById(R.id.btn_zan)
    }
}
