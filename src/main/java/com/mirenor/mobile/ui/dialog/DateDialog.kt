/*
 * Sets up three wheel pickers for year, month and day inside the common dialog frame. Each wheel
 * is a RecyclerView driven by a PickerLayoutManager and fed text rows. setDate turns the wheels to
 * a timestamp, and on confirm the picked positions are turned back into numbers and sent to the
 * listener.
 */
package com.mirenor.mobile.ui.dialog

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseDialog
import com.mirenor.mobile.R
import com.mirenor.mobile.aop.SingleClick
import com.mirenor.mobile.manager.PickerLayoutManager
import java.util.Calendar

/**
 * Date picker dialog: year, month and day wheels over the last hundred years. Confirm reports the
 * picked date, the month counted from 1.
 */
class DateDialog {
    interface OnListener {
        fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int)
    }

    class Builder(context: Context) : CommonDialog.Builder<Builder>(context) {
        /**
         * This init block comes before the wheel fields, so the content layout is already in place
         * when their initialisers look up the RecyclerViews.
         */
        init {
            setContentLayout(R.layout.date_dialog)
        }

        /**
         * The year wheel holds 101 rows. If the current year is Y, row 0 is Y-100 and row 100 is
         * Y.
         */
        private val firstYear = Calendar.getInstance().get(Calendar.YEAR) - 100
        private val yearManager = wheel(R.id.rv_date_year, (0..100).map { "${firstYear + it}年" })
        private val monthManager = wheel(R.id.rv_date_month, (1..12).map { "${it}月" })
        private val dayManager = wheel(R.id.rv_date_day, (1..31).map { "${it}日" })
        private var listener: OnListener? = null

        private fun wheel(id: Int, rows: List<String>): PickerLayoutManager {
            val manager = PickerLayoutManager.Builder(getContext()).build()
            findViewById<RecyclerView>(id)?.let {
                it.layoutManager = manager
                it.adapter = HeightPickerDialog.PickerAdapter(getContext()).apply { setData(rows) }
            }
            return manager
        }

        fun setTitle(text: CharSequence?): Builder = setTitleText(text)

        /** Turns the wheels to the date of [millis]. */
        fun setDate(millis: Long): Builder {
            val date = Calendar.getInstance().apply { timeInMillis = millis }
            // Calendar.MONTH is already 0-based, which matches the month rows. The day needs -1
            // because its rows start at 1日.
            yearManager.scrollToPosition(date.get(Calendar.YEAR) - firstYear)
            monthManager.scrollToPosition(date.get(Calendar.MONTH))
            dayManager.scrollToPosition(date.get(Calendar.DAY_OF_MONTH) - 1)
            return this
        }

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            dismissIfNeeded()
            if (view.id != R.id.tv_ui_confirm) return
            // Positions become values: year row i is firstYear + i, and month row i is month i +
            // 1.
            val year = firstYear + yearManager.getPickedPosition()
            val month = monthManager.getPickedPosition() + 1
            // a day past the month's end (30 February) is the month's last day
            val days = Calendar.getInstance().apply { set(year, month - 1, 1) }.getActualMaximum(Calendar.DAY_OF_MONTH)
            listener?.onSelected(dialog, year, month, minOf(dayManager.getPickedPosition() + 1, days))
        }
    }
}
