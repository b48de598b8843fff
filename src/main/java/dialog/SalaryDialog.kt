/*
 * Builds a salary picker dialog on top of CommonDialog. Five fixed AnnualSalaryDto ranges become
 * label strings in a picker RecyclerView, and a confirm click maps the picked row back to the same
 * list. Because one options list drives both the labels and the result, the row index and the
 * range always agree. Every click closes the dialog, but only confirm reports a choice.
 */
package dialog

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseDialog
import com.mirenor.mobile.R
import com.mirenor.mobile.aop.SingleClick
import com.mirenor.mobile.http.model.AnnualSalaryDto
import com.mirenor.mobile.manager.PickerLayoutManager
import com.mirenor.mobile.ui.dialog.CommonDialog
import com.mirenor.mobile.ui.dialog.HeightPickerDialog

/**
 * Annual salary picker (in 万): "10以下" up to "50以上". Confirm reports the picked range, its
 * position and the number of options.
 */
class SalaryDialog {
    interface OnListener {
        fun onSelected(dialog: BaseDialog?, annualSalary: AnnualSalaryDto, position: Int, count: Int)
    }

    class Builder(context: Context) : CommonDialog.Builder<Builder>(context) {
        // the first option has no lower end, the last no upper end
        private val options = listOf(
            AnnualSalaryDto(0, 10), AnnualSalaryDto(10, 20), AnnualSalaryDto(20, 30),
            AnnualSalaryDto(30, 50), AnnualSalaryDto(50, 0)
        )
        /**
         * Kept as a field because onClick asks it for the picked position long after init has run.
         */
        private val layoutManager = PickerLayoutManager.Builder(context).build()
        private var listener: OnListener? = null

        init {
            setContentLayout(R.layout.user_salary_dialog)
            setTitleText("选择年薪(万)")
            // The list and its layout manager are set up only when the content layout holds a
            // RecyclerView with this id.
            findViewById<RecyclerView>(R.id.rv_user_height)?.let {
                it.layoutManager = layoutManager
                it.adapter = HeightPickerDialog.PickerAdapter(context).apply {
                    // The label depends on the index, not on the values. For the list above this
                    // gives 10以下, 10-20, 20-30, 30-50 and 50以上.
                    setData(options.mapIndexed { i, option ->
                        when (i) {
                            0 -> "${option.max}以下"
                            options.size - 1 -> "${option.min}以上"
                            else -> "${option.min}-${option.max}"
                        }
                    })
                }
            }
        }

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            // Dismissal comes first, so cancel and confirm both close the dialog. The return below
            // only skips the report.
            dismissIfNeeded()
            if (view.id != R.id.tv_ui_confirm) return
            // The picked position indexes options directly. For example, row 2 returns
            // AnnualSalaryDto(20, 30) together with count 5.
            val position = layoutManager.getPickedPosition()
            listener?.onSelected(dialog, options[position], position, options.size)
        }
    }
}
