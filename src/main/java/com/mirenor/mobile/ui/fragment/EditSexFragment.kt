/*
 * Collects height, weight and birthday from picker dialogs, shows each choice on its settings row
 * and keeps it as a string field. The save button runs submitInfo, which requires all three fields
 * to be filled, writes them plus sex to UserInfoStore, then posts "changeNext" on EventBus.
 */
package com.mirenor.mobile.ui.fragment

import android.view.View
import store.UserInfoStore
import com.hjq.base.BaseDialog
import com.hjq.widget.layout.SettingBar
import com.mirenor.mobile.R
import com.mirenor.mobile.app.AppActivity
import com.mirenor.mobile.app.AppFragment
import com.mirenor.mobile.aop.SingleClick
import com.mirenor.mobile.ui.dialog.DateDialog
import com.mirenor.mobile.ui.dialog.HeightPickerDialog
import com.mirenor.mobile.ui.dialog.WeightPickerDialog
import bus.EventBus
import java.text.SimpleDateFormat
import java.util.Calendar

class EditSexFragment : AppFragment<AppActivity>() {
    private val heightBar by lazy { findViewById<SettingBar>(R.id.user_shengao) }
    private val weightBar by lazy { findViewById<SettingBar>(R.id.user_weight) }
    private val birthdayBar by lazy { findViewById<SettingBar>(R.id.user_birthday) }
    /**
     * These fields start as empty strings, and empty means "not chosen yet"; submitInfo relies on
     * that to block saving.
     */
    private var height: String = ""
    private var weight: String = ""
    private var birthday: String = ""
    private var sex: String = ""


    companion object {

        fun newInstance(): EditSexFragment {
            return EditSexFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.edit_sex_fragment
    }

    override fun initView() {
        setOnClickListener(
            R.id.user_shengao,
            R.id.user_weight,
            R.id.user_birthday,
            R.id.btn_save
        )
    }

    override fun initData() {
    }

    /**
     * Checks run in order height, weight, birthday; the first empty field shows its toast and
     * returns before any save, so nothing is written partially. The event is posted only after all
     * four saves.
     */
    fun submitInfo() {
        if (height.isEmpty()) {
            toast("请选择身高")
            return
        }
        if (weight.isEmpty()) {
            toast("请选择体重")
            return
        }
        if (birthday.isEmpty()) {
            toast("请选择生日")
            return
        }
        UserInfoStore.saveHeight(height)
        UserInfoStore.saveWeight(weight)
        UserInfoStore.saveBirthday(birthday)
        UserInfoStore.saveSex(sex)
        EventBus.post("changeNext", "")
    }


    @SingleClick
    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.btn_save -> {
                submitInfo()
            }
            R.id.user_birthday -> {
                // Takes the current moment minus 18 years; .time gives a Date and the next
                // age18.time gives its epoch milliseconds, so the dialog opens on the date
                // eighteen years ago.
                val age18 = Calendar.getInstance().apply {
                    add(Calendar.YEAR, -18)
                }.time

                DateDialog.Builder(requireContext())
                    .setTitle("选择生日")
                    .setDate(age18.time)
                    .setListener(object : DateDialog.OnListener {
                        override fun onSelected(
                            dialog: BaseDialog?,
                            year: Int,
                            month: Int,
                            day: Int
                        ) {
                            // 格式化选择的日期为 "yyyy-MM-dd"
                            val selectedDate =
                                Calendar.getInstance().apply {
                                    set(Calendar.YEAR, year)
                                    set(Calendar.MONTH, month - 1)
                                    set(Calendar.DAY_OF_MONTH, day)
                                }
                            val formattedDate =
                                SimpleDateFormat("yyyy-MM-dd").format(selectedDate.getTime())
                            birthdayBar?.setRightText(formattedDate)
                            birthday = formattedDate
                        }
                    })
                    .show()
            }
            R.id.user_shengao -> {
                HeightPickerDialog.Builder(requireContext())
                    .setTitleText("选择身高")
                    .setListener(object : HeightPickerDialog.OnPickListener {
                        override fun onSelected(dialog: BaseDialog?, userHeight: Int) {
                            // The row shows the unit but the field stores only the number, e.g.
                            // 170 displays "170cm" and stores "170".
                            heightBar?.setRightText("${userHeight}cm")
                            height = userHeight.toString()
                        }
                    })
                    .show()
            }
            R.id.user_weight -> {
                WeightPickerDialog.Builder(requireContext())
                    .setTitleText("选择体重(Kg)")
                    .setListener(object : WeightPickerDialog.OnPickListener {
                        override fun onSelected(dialog: BaseDialog?, userWeight: Int) {

                            // As with height, 65 displays "65Kg" while the field keeps "65".
                            weightBar?.setRightText("${userWeight}Kg")
                            weight = userWeight.toString()
                        }
                    })
                    .show()

            }
        }
    }
}
