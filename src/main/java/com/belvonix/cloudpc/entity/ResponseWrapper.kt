/*
 * Wraps user data, reusing UserInfoResponse.UserData as the lateinit data field.
 */
package com.belvonix.cloudpc.entity

class ResponseWrapper : BaseResponse() {
    lateinit var data: UserInfoResponse.UserData
}
