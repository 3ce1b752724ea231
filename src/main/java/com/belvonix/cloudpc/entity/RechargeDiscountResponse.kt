/*
 * Carries the current and original recharge discount values, each nullable but starting at 0.
 */
package com.belvonix.cloudpc.entity

class RechargeDiscountResponse : BaseResponse() {
    lateinit var data: RechargeDiscount

    class RechargeDiscount {
        var originalRechargeDiscount: Int? = 0
        var rechargeDiscount: Int? = 0
    }
}
