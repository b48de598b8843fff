/*
 * Mirrors two text fields into private strings through text watchers and validates them when the
 * submit button is tapped. The click first hides the keyboard. submitIntroduce then checks the
 * self-introduction before the ideal type and stops at the first empty one with a toast. Only when
 * both pass are the values copied into UserInfoStore.
 */
package com.mirenor.mobile.ui.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import store.UserInfoStore
import com.hjq.shape.view.ShapeButton
import com.hjq.shape.view.ShapeEditText
import com.mirenor.mobile.R
import com.mirenor.mobile.app.AppActivity
import com.mirenor.mobile.app.AppFragment
import bus.EventBus
import com.mirenor.mobile.aop.SingleClick

/**
 * Collects the self-introduction and ideal type and stores them in UserInfoStore. It sends no
 * request and posts "changeNext" once both are given.
 */
class EditIntroduceInfoFragment : AppFragment<AppActivity>() {

    private val commitButton: ShapeButton? by lazy { findViewById(R.id.commit_info) }
    private val userProfileEdit: ShapeEditText? by lazy { findViewById(R.id.user_profile) }
    private val otherIntroduceEdit: ShapeEditText? by lazy { findViewById(R.id.input_other_introduce) }

    /**
     * These hold the current text of the two edits. They stay empty until the user types, since
     * the watchers are their only writers.
     */
    private var selfIntroduction = ""
    private var idealType = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_edit_introduce_info
    }

    override fun initView() {
        setOnClickListener(commitButton)
        userProfileEdit?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Blank text is kept as "", so a cleared field fails the check in submitIntroduce.
                selfIntroduction = if (s.isNullOrBlank()) "" else s.toString()
            }
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        otherIntroduceEdit?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Same blank-to-empty rule as the self-introduction watcher.
                idealType = if (s.isNullOrBlank()) "" else s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun initData() { }

    private fun submitIntroduce(){
        // isEmpty is enough here because the watchers store blank text as "".
        if (selfIntroduction.isEmpty()){
            toast("请输入自我介绍")
            return
        }
        if (idealType.isEmpty()){
            toast("请输入我的理想型")
            return
        }
        // The store is written only after both checks pass, so a failed submit leaves earlier
        // stored values as they were.
        UserInfoStore.selfIntroduction = selfIntroduction
        UserInfoStore.idealType = idealType
        EventBus.post("changeNext", "")
    }

    @SingleClick
    override fun onClick(view: View) {
        when(view) {
            commitButton -> {
                // The keyboard is hidden even when validation then fails.
                hideKeyboard(view)
                submitIntroduce()
            }
        }
    }

    companion object {
        /**
         * Takes no arguments, and the fragment reads nothing from its bundle.
         */
        fun createInstance(): EditIntroduceInfoFragment = EditIntroduceInfoFragment()
    }
}
