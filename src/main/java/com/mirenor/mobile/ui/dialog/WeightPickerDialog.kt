/*
 * Presents a body-weight picker with the same structure as the height picker: a CommonDialog
 * frame, a PickerAdapter of numeric strings and a PickerLayoutManager that decides which row is
 * chosen. init fills the list with "40" to "150", wires the recycler view and starts at "50";
 * confirm parses the selected row and hands it to OnPickListener.onSelected, while cancel calls
 * onCancel. dismissIfNeeded runs before either callback, so whether the dialog closes depends on
 * the inherited autoDismiss flag.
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

class WeightPickerDialog {
    interface OnPickListener {
        fun onSelected(dialog: BaseDialog?, pickWeight: Int)
        fun onCancel(dialog: BaseDialog?) {}
    }

    class Builder(context: Context) : CommonDialog.Builder<Builder>(context) {
        /**
         * The lazy lookup uses the id rv_user_height, so the weight layout must contain a
         * RecyclerView with that id; it is first read in init after the layout is added.
         */
        private val recyclerView by lazy { findViewById<RecyclerView>(R.id.rv_user_height) }
        private val adapter: PickerAdapter
        private val layoutManager: PickerLayoutManager
        private var listener: OnPickListener? = null



        init {
            setContentLayout(R.layout.user_weight_dialog)
            setTitleText("选择体重")
            // 设置默认数据
            adapter = PickerAdapter(context)
            val dataArray = ArrayList<String?>(24)
            // Produces 111 entries, index n holding weight 40 + n; the default "50" lands at index
            // 10.
            for (i in 40..150) {
                dataArray.add((if (i < 10) "50" else "") + i)
            }
            adapter.setData(dataArray)

            layoutManager = PickerLayoutManager.Builder(context).build()
            recyclerView?.setLayoutManager(layoutManager)
            recyclerView?.setAdapter(adapter)
            // Only the starting selection; callers can scroll elsewhere with setSelectedWeight
            // after building.
            setSelectedWeight("50")

        }

        @SingleClick
        override fun onClick(view: View) {
            val viewId = view.id
            if (viewId == R.id.tv_ui_confirm) {
                dismissIfNeeded()
                val str = adapter.getItem(layoutManager.getPickedPosition())
                if (str != null) {
                    // Converts the row text directly, e.g. "68" becomes 68; the generated list
                    // holds only digit strings.
                    val selectedWeight = str.toInt()
                    (listener ?: return).onSelected(dialog, selectedWeight)
                } else {
                    (listener ?: return).onSelected(dialog, 80)
                }

            } else if (viewId == R.id.tv_ui_cancel) {
                dismissIfNeeded()
                // Cancel ignores the current selection and only forwards the dialog.
                listener?.onCancel(dialog)
            }
        }



        fun setListener(listener: OnPickListener?): Builder {
            this.listener = listener
            return this
        }

        fun setSelectedWeight(userWeight: String) {
            if (userWeight.isBlank()) {
                return
            }
            // 滚动到指定位置
            recyclerView?.scrollToPosition(adapter.data.lastIndexOf(userWeight))
        }
    }

    class PickerAdapter(context: Context) : AppAdapter<String?>(context) {
        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): PickerViewHolder {
            return PickerViewHolder()
        }

        /**
         * Each row shows the raw entry string in tv_picker_name, so the label a user sees is the
         * same text later parsed for the listener.
         */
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
