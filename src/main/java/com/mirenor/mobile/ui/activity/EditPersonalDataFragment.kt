/*
 * Collects a user's personal details on a form and saves them through a change-user-info request.
 * Each input writes its value into UserInfoStore as soon as it changes: text fields on every edit,
 * radio groups on every check, and the two pickers on every selection. The view itself holds no
 * form state. On submit, the store is checked field by field. The first failure shows a toast and
 * stops. Otherwise the request is built entirely from store values, and on success a "changeNext"
 * event is posted.
 */
package com.mirenor.mobile.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.hjq.base.BaseDialog
import com.hjq.shape.layout.ShapeRadioGroup
import com.hjq.shape.view.ShapeEditText
import com.hjq.shape.view.ShapeTextView
import com.mirenor.mobile.R
import com.mirenor.mobile.app.AppFragment
import com.mirenor.mobile.aop.SingleClick
import com.mirenor.mobile.http.api.ChangeUserInfoApi
import com.mirenor.mobile.http.model.AnnualSalaryDto
import com.mirenor.mobile.http.model.HttpData
import com.mirenor.mobile.ui.dialog.EducationDialog
import dialog.SalaryDialog
import bus.EventBus
import request.PostRequest
import store.UserInfoStore
import callback.RequestCallback

/**
 * Shown inside ImproveUserInfoActivity. Its onSucceed step posts an event rather than calling the
 * host directly.
 */
class EditPersonalDataFragment : AppFragment<ImproveUserInfoActivity>() {

    companion object {
        fun newInstance() = EditPersonalDataFragment()
    }

    /**
     * The views are resolved lazily on first access and may be null, so every use goes through a
     * safe call.
     */
    private val xueliView: ShapeTextView? by lazy { findViewById(R.id.choose_xueli) }
    private val salaryView: ShapeTextView? by lazy { findViewById(R.id.choose_salary) }
    private val jobInput: ShapeEditText? by lazy { findViewById(R.id.input_job) }
    private val phoneInput: ShapeEditText? by lazy { findViewById(R.id.input_phone) }
    private val qqInput: ShapeEditText? by lazy { findViewById(R.id.input_qq) }
    private val wechatInput: ShapeEditText? by lazy { findViewById(R.id.input_wechat) }
    private val maritalStatusGroup: ShapeRadioGroup? by lazy { findViewById(R.id.rg_marital_status) }
    private val propertyStatusGroup: ShapeRadioGroup? by lazy { findViewById(R.id.rg_property_status) }
    private val carStatusGroup: ShapeRadioGroup? by lazy { findViewById(R.id.rg_car_status) }

    override fun getLayoutId() = R.layout.activity_edit_personal_data

    /**
     * Registers clicks for the two pickers and the submit button, then wires each input to write
     * through to the store. It reads nothing back from the store, so the fields start out empty.
     */
    override fun initView() {
        setOnClickListener(
            R.id.choose_xueli,
            R.id.choose_salary,
            R.id.commit_info
        )

        // Stores the whole text after every edit. submitInfo later reads the latest value from the
        // store, not from the view.
        jobInput?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                UserInfoStore.setJob(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        phoneInput?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                UserInfoStore.setPhone(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        qqInput?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                UserInfoStore.setQq(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        wechatInput?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                UserInfoStore.setWechat(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // The checked radio id is passed as is. Each handler below maps it to a number and ignores
        // ids it does not list.
        maritalStatusGroup?.setOnCheckedChangeListener { _, checkedId ->
            onMaritalStatusChanged(checkedId)
        }

        propertyStatusGroup?.setOnCheckedChangeListener { _, checkedId ->
            onPropertyStatusChanged(checkedId)
        }

        carStatusGroup?.setOnCheckedChangeListener { _, checkedId ->
            onCarStatusChanged(checkedId)
        }
    }

    override fun initData() {
    }

    @SingleClick
    override fun onClick(view: View) {
        // Any clicked id other than the three registered ones falls through and does nothing.
        when (view.id) {
            R.id.choose_xueli -> showDiplomaPicker()
            R.id.choose_salary -> showSalaryPicker()
            R.id.commit_info -> submitInfo()
        }
    }

    /**
     * On selection, updates both the label and the store. The label is only for display;
     * submission reads the store.
     */
    private fun showDiplomaPicker() {
        EducationDialog.EducationDialogBuilder(requireContext())
            .setListener(object : EducationDialog.PickerListener {
                override fun onSelect(dialog: BaseDialog?, diploma: String) {
                    xueliView?.text = diploma
                    UserInfoStore.setXueli(diploma)
                }
            }).show()
    }

    /**
     * Labels the chosen salary band by its position in the picker's list. The whole
     * AnnualSalaryDto is kept, so both min and max are sent later.
     */
    private fun showSalaryPicker() {
        SalaryDialog.Builder(requireContext())
            .setListener(object : SalaryDialog.OnListener {
                override fun onSelected(
                    dialog: BaseDialog?,
                    annualSalary: AnnualSalaryDto,
                    position: Int,
                    count: Int
                ) {
                    // Branches are tested top down. With count 5, position 0 shows "max以下",
                    // position 4 shows "min以上", and positions 1 to 3 show "min-max". When count is
                    // 1, position 0 is also the last, but the first branch wins.
                    when (position) {
                        0 -> {
                            salaryView?.text = "${annualSalary.max}以下"
                        }

                        count - 1 -> {
                            salaryView?.text = "${annualSalary.min}以上"
                        }

                        else -> {
                            salaryView?.text = "${annualSalary.min}-${annualSalary.max}"
                        }
                    }
                    UserInfoStore.setSalary(annualSalary)
                }

            }).show()
    }

    /**
     * The checks run in a fixed order, and only the first failing field gets its toast. Education,
     * salary and phone are null-checked. Job must not be blank.
     */
    private fun submitInfo() {
        if (UserInfoStore.getXueli() == null) {
            toast("请选择学历")
            return
        }
        if (UserInfoStore.getJob().isNullOrBlank()) {
            toast("请输入您的职业")
            return
        }
        if (UserInfoStore.getSalary() == null) {
            toast("请选择您的年薪")
            return
        }
        // A value of -1 counts as not chosen for each of the three radio-based statuses.
        if (UserInfoStore.getMaritalStatus() == -1) {
            toast("请选择您的婚姻状态")
            return
        }
        if (UserInfoStore.getPropertyStatus() == -1) {
            toast("请选择您的房产状态")
            return
        }
        if (UserInfoStore.getCarStatus() == -1) {
            toast("请选择您的车辆状态")
            return
        }
        // Only the length is checked. Any 11-character string passes, including one that is not
        // all digits.
        if (UserInfoStore.getPhone() == null || UserInfoStore.getPhone()?.length != 11) {
            toast("请填写正确的手机号码")
            return
        }
        // PostRequest and RequestCallback both get this fragment.
        PostRequest(this)
            .api(ChangeUserInfoApi().apply {
                // Many of these fields are never written by this fragment. They are sent with
                // whatever the store already holds for them.
                name = UserInfoStore.getName()
                address = UserInfoStore.getAddress()
                occupation = UserInfoStore.getOccupation()
                workplace = UserInfoStore.getWorkplace()
                contact1 = UserInfoStore.getContact1()
                contact2 = UserInfoStore.getContact2()
                contact3 = UserInfoStore.getContact3()
                residence = UserInfoStore.getResidence()
                hometown = UserInfoStore.getHometown()
                birthplace = UserInfoStore.getBirthplace()
                income = UserInfoStore.getIncome()
                relative = UserInfoStore.getRelative()
                xueli = UserInfoStore.getXueli()
                job = UserInfoStore.getJob()
                // Salary is read twice from the store, once for each bound. The earlier check has
                // already ruled out null.
                salaryMin = UserInfoStore.getSalary()?.min
                salaryMax = UserInfoStore.getSalary()?.max
                maritalStatus = UserInfoStore.getMaritalStatus()
                propertyStatus = UserInfoStore.getPropertyStatus()
                carStatus = UserInfoStore.getCarStatus()
                phone = UserInfoStore.getPhone()
                remark = UserInfoStore.getRemark()
                age = UserInfoStore.getAge()
                monthlyIncome = UserInfoStore.getMonthlyIncome()
            })
            .request(object : RequestCallback<HttpData<Any>>(this) {
                // Only success is handled here. A failed request gets no toast or event from this
                // code.
                override fun onSucceed(result: HttpData<Any>?) {
                    toast("保存成功")
                    // Posts "changeNext" with an empty payload. Whatever reacts to it is
                    // registered outside this fragment.
                    EventBus.post("changeNext", "")
                }
            })
    }

    /**
     * Maps the three marital options to 0, 1 and 2 in the order of their ids.
     */
    fun onMaritalStatusChanged(checkId: Int) {
        when (checkId) {
            R.id.rb_marital_status_1 -> UserInfoStore.setMaritalStatus(0)
            R.id.rb_marital_status_2 -> UserInfoStore.setMaritalStatus(1)
            R.id.rb_marital_status_3 -> UserInfoStore.setMaritalStatus(2)
        }
    }

    /**
     * Here the first option stores 1 and the second stores 0, the reverse of id order. The car
     * handler below uses the same mapping.
     */
    fun onPropertyStatusChanged(checkId: Int) {
        when (checkId) {
            R.id.rb_property_status_1 -> UserInfoStore.setPropertyStatus(1)
            R.id.rb_property_status_2 -> UserInfoStore.setPropertyStatus(0)
        }
    }

    fun onCarStatusChanged(checkId: Int) {
        when (checkId) {
            R.id.rb_car_status_1 -> UserInfoStore.setCarStatus(1)
            R.id.rb_car_status_2 -> UserInfoStore.setCarStatus(0)
        }
    }
}
