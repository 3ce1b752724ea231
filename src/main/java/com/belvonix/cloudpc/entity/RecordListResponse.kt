/*
 * Holds one page of records, each with nullable detail, time, status and type strings, plus
 * pagination counts in its own nested class.
 */
package com.belvonix.cloudpc.entity

class RecordListResponse : BaseResponse() {
    lateinit var data: MutableList<Record>
    lateinit var pagination: Pagination

    class Record {
        var addDetail: String? = null
        var createTime: String? = null
        var status: String? = null
        var type: String? = null
    }

    class Pagination {
        var pageNum = 0
        var pageSize = 0
        var pages = 0
        var total = 0
    }
}
