/*
 * Holds one page of recharge records plus pagination counts; every record field may be null, and
 * discountAmount is a String while amount and dot are Int.
 */
package com.belvonix.cloudpc.entity

class RechargeRecordListResponse : BaseResponse() {
    lateinit var data: MutableList<RechargeRecord>
    lateinit var pagination: Pagination

    class RechargeRecord {
        var amount: Int? = null
        var createTime: String? = null
        var discountAmount: String? = null
        var dot: Int? = null
        var giveNetDot: Int? = null
        var orderNo: String? = null
        var rechargeChannel: String? = null
        var referenceId: String? = null
    }

    class Pagination {
        var pageNum = 0
        var pageSize = 0
        var pages = 0
        var total = 0
    }
}
