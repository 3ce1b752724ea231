/*
 * Carries one banner's detail in data; every field of the detail may be null.
 */
package com.belvonix.cloudpc.entity

class BannerDetailResponse : BaseResponse() {
    lateinit var data: BannerDetail

    class BannerDetail{
        var description: String? = null
        var title: String? = null
        var picUrl: String? = null
        var linkUrl: String? = null
    }
}
