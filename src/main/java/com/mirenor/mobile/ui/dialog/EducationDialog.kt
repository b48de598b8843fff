/*
 * Offers a picker dialog for choosing one of eight fixed education levels, shown through
 * DiplomaAdapter in a RecyclerView driven by a PickerLayoutManager. Init fills the adapter,
 * attaches the manager and adapter, then scrolls to the first entry. Confirm closes the dialog and
 * gives the listener the item at the manager's picked position. Cancel closes the dialog and calls
 * onCancel.
 */
package com.mirenor.mobile.ui.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hjq.base.BaseDialog
import com.mirenor.mobile.R
import com.mirenor.mobile.aop.SingleClick
import com.mirenor.mobile.app.AppAdapter
import com.mirenor.mobile.manager.PickerLayoutManager

object EducationDialog {
    interface PickerListener {
        fun onSelect(dialog: BaseDialog?, diploma: String)
        /**
         * The body is empty by default, so implementers only have to handle onSelect.
         */
        fun onCancel(dialog: BaseDialog?) {}
    }

    class EducationDialogBuilder(context: Context) : CommonDialog.Builder<EducationDialogBuilder>(context) {
        private val adapter: DiplomaAdapter
        /**
         * The view is looked up on first access, after init has set the content layout; the found
         * view or null is then kept.
         */
        private val recyclerViewProvider by lazy { findViewById<RecyclerView?>(R.id.rv_user_height) }
        private val layoutManager: PickerLayoutManager
        /**
         * Until setListener is called, confirm and cancel only close the dialog.
         */
        private var listener: PickerListener? = null

        init {
            setContentLayout(R.layout.user_diploma_dialog)
            setTitleText("选择学历")
            adapter = DiplomaAdapter(context)

            val diplomas = mutableListOf<String>()
            diplomas.add("无")
            diplomas.add("小学")
            diplomas.add("初中")
            diplomas.add("高中")
            diplomas.add("大专")
            diplomas.add("本科")
            diplomas.add("硕士研究生")
            diplomas.add("博士研究生")
            // The order of insertion fixes each level's position, from 0 for the first to 7 for
            // the last, and the picked position indexes into it.
            adapter.setData(diplomas)
            layoutManager = PickerLayoutManager.Builder(context)
                .build()
            getRecyclerView()?.layoutManager = layoutManager
            getRecyclerView()?.adapter = adapter
            // The first entry is at index 0, so this starts the picker at the top.
            selectDiploma("无")
        }

        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_ui_confirm -> {
                    dismissIfNeeded()
                    // If getItem gives null, the let block is skipped and the first entry's string
                    // is sent instead. Otherwise, return skips that fallback.
                    adapter.getItem(layoutManager.getPickedPosition())?.let {
                        listener?.onSelect(dialog, it)
                        return
                    }
                    listener?.onSelect(dialog, "无")
                }
                R.id.tv_ui_cancel -> {
                    dismissIfNeeded()
                    listener?.onCancel(dialog)
                }
            }
        }

        fun getRecyclerView(): RecyclerView? {
            return recyclerViewProvider
        }

        fun selectDiploma(diploma: String) {
            if (diploma.isBlank()) return
            // lastIndexOf searches the adapter's data, so the sixth level gives position 5.
            getRecyclerView()?.scrollToPosition(adapter.data.lastIndexOf(diploma))
        }

        fun setListener(listener: PickerListener?): EducationDialogBuilder {
            this.listener = listener
            return this
        }
    }

    class DiplomaAdapter(context: Context) : AppAdapter<String>(context) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiplomaViewHolder {
            return DiplomaViewHolder()
        }

        inner class DiplomaViewHolder internal constructor() : AppViewHolder(R.layout.picker_item) {
            val nameView by lazy { findViewById<TextView?>(R.id.tv_picker_name) }
            override fun onBindView(position: Int) {
                nameView?.text = getItem(position)
            }
        }
    }
}
