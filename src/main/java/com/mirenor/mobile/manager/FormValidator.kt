/*
 * A TextWatcher on every added TextView that recomputes the main view's enabled state after each
 * edit. Calls chain, and build must come last because it registers the listeners and sets the
 * first state.
 */
package com.mirenor.mobile.manager

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

/**
 * 表单校验：只有当所有加入的输入框都有内容时，主按钮才可用
 */
class FormValidator private constructor() : TextWatcher {

    companion object {
        fun with(activity: Activity): FormValidator = FormValidator()
    }

    private val views = ArrayList<TextView>()
    private var mainView: View? = null

    fun addView(view: TextView?): FormValidator {
        view?.let { views.add(it) }
        return this
    }

    fun setMain(view: View): FormValidator {
        mainView = view
        return this
    }

    fun build(): FormValidator {
        views.forEach { it.addTextChangedListener(this) }
        afterTextChanged(null)
        return this
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Every view must be non-empty, so a single space counts as content. With no views added,
        // all() is true and the main view is enabled.
        mainView?.isEnabled = views.all { it.text.isNotEmpty() }
    }
}
