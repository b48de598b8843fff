/*
 * Shows a scrollable height picker inside the CommonDialog frame and reports the chosen value as
 * an Int. init inserts the picker layout, fills a PickerAdapter with the strings "60" through
 * "250", attaches a PickerLayoutManager and scrolls to "160". On confirm, onClick reads the item
 * at the layout manager's picked position, parses it and passes it to the OnPickListener; cancel
 * only notifies onCancel. Both buttons go through dismissIfNeeded first, so the autoDismiss
 * setting applies before the listener runs.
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

class HeightPickerDialog {
    interface OnPickListener {
        fun onSelected(dialog: BaseDialog?, pickHeight: Int)
        /**
         * Has an empty default body, so implementers only need to provide onSelected.
         */
        fun onCancel(dialog: BaseDialog?) {}
    }

    class Builder(context: Context) : CommonDialog.Builder<Builder>(context) {
        /**
         * Resolved lazily, on first use in init, after setContentLayout has inserted the layout
         * that contains this id.
         */
        private val recyclerView by lazy { findViewById<RecyclerView>(R.id.rv_user_height) }
        private val adapter: PickerAdapter
        private val layoutManager: PickerLayoutManager
        private var listener: OnPickListener? = null



        init {
            setContentLayout(R.layout.user_height_dialog)
            setTitleText("选择身高")
            // 设置默认数据
            adapter = PickerAdapter(context)
            val dataArray = ArrayList<String?>(24)
            // Produces 191 entries, so the item at index n is the height 60 + n; the default "160"
            // sits at index 100.
            for (i in 60..250) {
                dataArray.add((if (i < 10) "60" else "") + i)
            }
            adapter.setData(dataArray)

            layoutManager = PickerLayoutManager.Builder(context).build()
            recyclerView?.setLayoutManager(layoutManager)
            recyclerView?.setAdapter(adapter)
            //这里做默认值
            setSelectedHeight("160")

        }

        @SingleClick
        override fun onClick(view: View) {
            val viewId = view.id
            if (viewId == R.id.tv_ui_confirm) {
                dismissIfNeeded()
                // The picked position comes from the layout manager, which tracks the selected row
                // while scrolling, not from a tap on a row.
                val str = adapter.getItem(layoutManager.getPickedPosition())
                // A non-null item is parsed to Int, e.g. "175" becomes 175, while a null item
                // sends 80; with no listener set, nothing is reported after dismissal.
                if (str != null) {
                    (listener ?: return).onSelected(dialog, Integer.parseInt(str))
                } else {
                    (listener ?: return).onSelected(dialog, 80)
                }

            } else if (viewId == R.id.tv_ui_cancel) {
                dismissIfNeeded()
                listener?.onCancel(dialog)
            }
        }



        fun setListener(listener: OnPickListener?): Builder {
            this.listener = listener
            return this
        }

        fun setSelectedHeight(userHeight: String) {
            if (userHeight.isBlank()) {
                return
            }
            // 滚动到指定位置
            recyclerView?.scrollToPosition(adapter.data.lastIndexOf(userHeight))
        }
    }

    /**
     * Binds each string entry into the single text view of a picker_item row.
     */
    class PickerAdapter(context: Context) : AppAdapter<String?>(context) {
        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): PickerViewHolder {
            return PickerViewHolder()
        }

        inner class PickerViewHolder : AppViewHolder(R.layout.picker_item) {
            private val nameViewLazy = lazy { findViewById<TextView?>(R.id.tv_picker_name) }

            override fun onBindView(position: Int) {
                getNameView()?.setText(getItem(position))

            }

            fun getNameView(): TextView? {
                return nameViewLazy.value
            }
        }
    }
}
