/*
 * Kotlin aliases that give the presenters' entity names to the Java response classes; each alias
 * is the same type, so instanceof checks and Gson parsing see the class on the right.
 */
package com.belvonix.cloudpc.entity

// Names the presenters use for the response types above.
typealias BaseEntity = BaseResponse
typealias AccountInfoEntity = VipResponse
typealias BannerEntity = Banner2
typealias ConfigListEntity = DeviceListResponse
/**
 * CreateOrderEntity and CreateVipOrderEntity name two different classes, PayOrderResult and
 * PayOrderResponse.
 */
typealias CreateOrderEntity = PayOrderResult
typealias CreateVipOrderEntity = PayOrderResponse
typealias MemberCardEntity = VipListResponse
typealias VipRights = RechargeDiscountResponse
typealias RechargeEntity = RechargeInfoResponse
typealias LoginEntity = ResponseWrapper
typealias WXUserInfoEntity = UserInfoResponse
typealias ActualOrderInfoEntity = CreateOrderResponse
typealias OrderListEntity = OrderListResponse
typealias OrderRecordEntity = ActivityListResponse
typealias OtherOrderEntity = RecordListResponse
typealias RechargeOrderEntity = RechargeRecordListResponse
typealias ShareBean = BannerDetailResponse
typealias MaterialEntity = MaterialList
typealias VersionEntity = UpdateResponse
