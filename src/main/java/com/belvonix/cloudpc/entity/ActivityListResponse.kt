/*
 * Holds one page of activity items plus pagination counts; data and pagination are lateinit, so
 * reading either before it is set throws.
 */
package com.belvonix.cloudpc.entity

class ActivityListResponse : BaseResponse() {
    lateinit var data: MutableList<ActivityItem>
    lateinit var pagination: Pagination

    class ActivityItem {
        var activeName: String? = null

        var dotTotalNum: Int? = null

        var endTime: String? = null

        var id: String? = null

        var startTime: String? = null

        var dotType: String? = null
    }

    class Pagination {
        var pageNum = 0
        var pageSize = 0
        var pages = 0
        var total = 0
    }
}
