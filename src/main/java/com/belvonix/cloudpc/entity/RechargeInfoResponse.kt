/*
 * Describes the recharge choices from a response: ordinary options, VIP options and whether the
 * user is VIP. RechargeOption implements MultiItemEntity so that a multi-item list adapter can
 * choose its layout from itemType.
 */
package com.belvonix.cloudpc.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

class RechargeInfoResponse : BaseResponse() {
    lateinit var data: RechargeInfo

    class RechargeInfo {
        /**
         * Both option lists stay null when absent, unlike data, which is lateinit.
         */
        var rechargeSelectList: MutableList<RechargeOption>? = null
        var rechargeVipSelectList: MutableList<VipRechargeOption>? = null
        var isVip: Boolean = false

        class RechargeOption : MultiItemEntity {
            var amount = 0
            var discountAmount = 0
            var id = 0
            var selectTag: String? = null
            var giveNetDot = 0 // 赠送的网盘币

            /**
             * Starts false; it is state to be set on the client side.
             */
            var isCheck // 是否选中
                    = false
            var netDot = 0 // 需要支付的网盘币

            var vipRecDiscountAmount = 0
            /**
             * Starts at 0; the adapter picks the view type for this option from this value.
             */
            override var itemType = 0
        }

        class VipRechargeOption {
            var activeList: ArrayList<String>? = null
            var amount = 0
            var discountAmount = 0
            var id = 0
            var selectDesc: String? = null
            var upTag: String? = null
            var downTag: String? = null
        }
    }
}
