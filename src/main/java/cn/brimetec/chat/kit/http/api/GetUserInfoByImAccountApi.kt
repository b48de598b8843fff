/*
 * Describes a user lookup request, which carries a mutable account value and returns a fixed
 * endpoint path through getUrl, plus a nested data class listing the user fields.
 */
package cn.brimetec.chat.kit.http.api

import request.RequestApi

class GetUserInfoByImAccountApi :RequestApi {
    /**
     * Starts as an empty string rather than null; it is a var so callers can set the account after
     * building the object.
     */
    var imAccount:String? = ""
    override fun getUrl():String{
        // Relative path with no host or leading slash.
        return "api/user/getUserInfoByImAccount"
    }
    /**
     * Only charmValue, distance and followedUser have defaults, so every other field must be
     * supplied; authenticationStatus and followedUser are var and can change after creation, which
     * also changes equality.
     */
    data class UserInfoDto(
        val areaCode: String?,
        val areaName: String?,
        var authenticationStatus: Int,
        val cityCode: String?,
        val cityName: String?,
        val createTime: String,
        val userProfile: String?,
        val userNumber: String?,
        val imAccount: String,
        val loginPwd: String,
        val nickName: String,
        val phone: String,
        val provinceCode: String?,
        val provinceName: String?,
        val qqNickName: String,
        val qqUid: String,
        val ipRealAddress: String?,
        val schoolName: String?,
        val workName: String?,
        val sex: Int?,
        val status: Int,
        val circleMsgNumMySend:Int,
        val joinedHuodongNum:Int,
        val zanNumReceiver:Int,

        val userHeight: Int,
        val userWeight: Int,
        val age: Int,
        val birthday: Long,
        val updateTime: String,
        val userId: String,
        val userName: String,
        val avatar: String,
        val wechatNickName: String,
        val wechatUid: String,
        val labels: String?,

        val avatarFrame: String?,
        val chatBubbles: String?,
        val chatBackground: String?,
        val charmValue:Long = 0,
        val distance:Long = 0,
        val currentCity:String?,
        var followedUser: Boolean = false,
        //以下是树洞账号内容
        val treeHoleNickName:String,
        val treeHoleAvatar:String,

    )

}
