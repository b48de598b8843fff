/*
 * Keeps one manager per lifecycle owner in a static map. show queues dialogs and only the head is
 * shown; the next one is shown when the head's own lifecycle reaches ON_DESTROY. The owner's
 * ON_DESTROY drops the manager, clears the queue and dismisses the shown dialog.
 */
package com.mirenor.mobile.manager

import android.app.Dialog
import androidx.activity.ComponentDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 一个页面的弹窗排队: 同一时间只显示一个, 显示中的关闭后再显示下一个
 */
class DialogManager private constructor(private val owner: LifecycleOwner) : LifecycleEventObserver {

    companion object {
        private val managers = HashMap<LifecycleOwner, DialogManager>()

        fun get(owner: LifecycleOwner): DialogManager = managers.getOrPut(owner) { DialogManager(owner) }
    }

    private val dialogs = ArrayList<Dialog>()

    init {
        owner.lifecycle.addObserver(this)
    }

    fun show(dialog: Dialog) {
        // A dialog that is already queued is ignored, so showing it twice does not repeat it.
        if (dialog in dialogs) return
        dialogs.add(dialog)
        if (dialogs.size == 1) showFirst()
    }

    private fun showFirst() {
        val dialog = dialogs.firstOrNull() ?: return
        dialog.show()
        // 弹窗关闭时 (onStop) 它的生命周期走到 ON_DESTROY
        (dialog as ComponentDialog).lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && dialogs.remove(dialog)) showFirst()
        })
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event != Lifecycle.Event.ON_DESTROY) return
        managers.remove(owner)
        val showing = dialogs.firstOrNull()
        // The queue is cleared before dismissing, so the dismissed dialog's ON_DESTROY removes
        // nothing and shows no next dialog.
        dialogs.clear()
        showing?.dismiss()
    }
}
