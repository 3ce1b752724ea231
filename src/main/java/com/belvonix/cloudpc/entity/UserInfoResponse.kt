/*
 * Models a user-info reply: a BaseResponse whose lateinit data holds profile fields, every one a
 * string defaulting to empty.
 */
package com.belvonix.cloudpc.entity

class UserInfoResponse : BaseResponse() {
    lateinit var data: UserData

    class UserData {
        var headImg = ""
        var imToken = ""
        var memberId = ""
        var nickName = ""
        var phone = ""
        var showAd = ""
        var token = ""
        var unionId = ""
        var registerFrom = ""
        var isVip = ""
    }
}
