/*
 * Carries a list of banners in data; each banner's text and link fields may be null.
 */
package com.belvonix.cloudpc.entity

class BannerListResponse : BaseResponse() {
    lateinit var data: MutableList<Banner2>

    class Banner2 {
        var id: String? = null
        var title: String? = null
        var url: String? = null
        var cover: String? = null
        var linkUrl: String? = null
    }
}
