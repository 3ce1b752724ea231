/*
 * Presenter and view contracts for the order screens. Consumer, recharge and other records are
 * requested by page number and page size, with an optional type that defaults to null. Each view
 * receives its own response type. ConsumerOrderPresenter only renames OrderPresenter.
 */
package app.ui.support

import com.belvonix.cloudpc.entity.ActivityListResponse
import com.belvonix.cloudpc.entity.CreateOrderResponse
import com.belvonix.cloudpc.entity.OrderListResponse
import com.belvonix.cloudpc.entity.RechargeRecordListResponse
import com.belvonix.cloudpc.entity.RecordListResponse
import com.belvonix.cloudpc.view.base.BaseView
import com.belvonix.cloudpc.view.base.Presenter

interface OrderPresenter : Presenter<BaseView> {
    /**
     * Kotlin defaults are not visible to Java, so Java callers must pass all three arguments.
     * Implementations inherit the null default and may not declare their own.
     */
    fun loadOrderRecords(pageNum: Int, pageSize: Int, type: Int? = null)
}

interface ConsumerOrderPresenter : OrderPresenter

interface OrderRecordContractView : BaseView {
    fun showOrders(orderRecordEntity: ActivityListResponse)
}

interface RechargeOrderContract : Presenter<BaseView> {
    fun loadOrders(page: Int, rows: Int, type: Int? = null)
}

interface RechargeOrderView : BaseView {
    fun showRechargeOrders(rechargeOrderEntity: RechargeRecordListResponse)
}

interface OtherOrderContract : Presenter<BaseView> {
    fun loadOrders(page: Int, rows: Int, type: Int? = null)
}

interface OtherOrderView : BaseView {
    fun showOtherOrders(otherOrderEntity: RecordListResponse)
}

interface ActualOrderView : BaseView {
    fun showRedDot(entity: CreateOrderResponse)
}

interface OrderListView : BaseView {
    fun showRecords(response: OrderListResponse)
}
