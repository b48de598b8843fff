/*
 * Holds the answers as fields of a singleton. Region and text answers are open vars, while the
 * rest are private and reached through save, get and set methods. Each write replaces the earlier
 * value for that field. Reads before any write see null, an empty photo list, or -1 for the status
 * choices.
 */
package store

import com.mirenor.mobile.http.model.AnnualSalaryDto

/**
 * The profile being filled in by the ImproveUserInfo pages: each page keeps its answers here, and
 * the last page sends them. Kept in memory for the run of the app.
 */
object UserInfoStore {

    /**
     * Region answers are read and written directly. Province, city and area each stay null until
     * something assigns them.
     */
    var liveProvince: String? = null
    var liveCity: String? = null
    var liveArea: String? = null
    var hometownProvince: String? = null
    var hometownCity: String? = null
    var hometownArea: String? = null
    var selfIntroduction: String? = null
    var idealType: String? = null

    /**
     * These fields can only be written, through the save methods below.
     */
    private var realName: String? = null
    private var height: String? = null
    private var weight: String? = null
    private var birthday: String? = null
    private var sex: String? = null
    /**
     * Starts as an empty list rather than null, so a reader can iterate without a null check.
     */
    private var photos: List<String> = listOf()

    private var xueli: String? = null
    private var job: String? = null
    /**
     * Holds a range such as SalaryDialog's AnnualSalaryDto(50, 0), its top option.
     */
    private var salary: AnnualSalaryDto? = null
    private var phone: String? = null
    private var qq: String? = null
    private var wechat: String? = null

    // -1 until a radio button is chosen
    private var maritalStatus = -1
    /**
     * Uses the same -1 sentinel as maritalStatus, so comparing with -1 tells an unanswered
     * question from a chosen button.
     */
    private var propertyStatus = -1
    private var carStatus = -1

    // no page fills these in: null until set
    private var name: String? = null
    private var address: String? = null
    private var occupation: String? = null
    private var workplace: String? = null
    private var contact1: String? = null
    private var contact2: String? = null
    private var contact3: String? = null
    private var residence: String? = null
    private var hometown: String? = null
    private var birthplace: String? = null
    private var income: String? = null
    private var relative: String? = null
    private var remark: String? = null
    /**
     * The only numeric field in this group, and nullable like the rest.
     */
    private var age: Int? = null
    private var monthlyIncome: String? = null

    fun saveRealName(realName: String) { this.realName = realName }
    fun saveHeight(height: String) { this.height = height }
    fun saveWeight(weight: String) { this.weight = weight }
    fun saveBirthday(birthday: String) { this.birthday = birthday }
    fun saveSex(sex: String) { this.sex = sex }
    /**
     * Stores the caller's list reference itself, not a copy.
     */
    fun savePhotos(photos: List<String>) { this.photos = photos }

    /**
     * Plain get/set function pairs. The setters take non-null values, so once a field is set it
     * cannot go back to null through them.
     */
    fun getXueli() = xueli
    fun setXueli(xueli: String) { this.xueli = xueli }
    fun getJob() = job
    fun setJob(job: String) { this.job = job }
    fun getSalary() = salary
    fun setSalary(salary: AnnualSalaryDto) { this.salary = salary }
    fun getPhone() = phone
    fun setPhone(phone: String) { this.phone = phone }
    fun setQq(qq: String) { this.qq = qq }
    fun setWechat(wechat: String) { this.wechat = wechat }
    fun getMaritalStatus() = maritalStatus
    fun setMaritalStatus(status: Int) { maritalStatus = status }
    fun getPropertyStatus() = propertyStatus
    fun setPropertyStatus(status: Int) { propertyStatus = status }
    fun getCarStatus() = carStatus
    fun setCarStatus(status: Int) { carStatus = status }

    fun getName() = name
    fun getAddress() = address
    fun getOccupation() = occupation
    fun getWorkplace() = workplace
    fun getContact1() = contact1
    fun getContact2() = contact2
    fun getContact3() = contact3
    fun getResidence() = residence
    fun getHometown() = hometown
    fun getBirthplace() = birthplace
    fun getIncome() = income
    fun getRelative() = relative
    fun getRemark() = remark
    fun getAge() = age
    fun getMonthlyIncome() = monthlyIncome
}
