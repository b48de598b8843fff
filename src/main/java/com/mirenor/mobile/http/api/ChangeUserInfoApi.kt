/*
 * Request with twenty-three nullable fields that all start null. Strings hold the text answers,
 * and ints hold age, the salary bounds and the coded marital, property and car states.
 */
package com.mirenor.mobile.http.api

import request.RequestApi

/**
 * Saves the user's personal details in one request.
 */
class ChangeUserInfoApi : RequestApi {

    override fun getUrl(): String {
        return "api/user/changeUserInfo"
    }

    var name: String? = null
    var address: String? = null
    var occupation: String? = null
    var workplace: String? = null
    var contact1: String? = null
    var contact2: String? = null
    var contact3: String? = null
    var residence: String? = null
    var hometown: String? = null
    var birthplace: String? = null
    var income: String? = null
    var relative: String? = null
    var xueli: String? = null
    var job: String? = null
    /**
     * The salary range is sent as two separate ints, apart from the string income and
     * monthlyIncome fields.
     */
    var salaryMin: Int? = null
    var salaryMax: Int? = null

    // 婚姻 0/1/2, 房产与车辆 1 有 0 无
    var maritalStatus: Int? = null
    var propertyStatus: Int? = null
    var carStatus: Int? = null
    var phone: String? = null
    var remark: String? = null
    var age: Int? = null
    var monthlyIncome: String? = null
}
