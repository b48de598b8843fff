/*
 * Request definition for the follow-user endpoint, carrying the target user id and an action type.
 */
package cn.brimetec.chat.kit.http.api

import request.RequestApi

class FocusOrCancelUserApi : RequestApi {


    override fun getUrl(): String {
        return "api/user/followUser"
    }

    var followingId: String? = ""

    // 关注或取消关注的类型
    var type: Int = 0
}
