/*
 * Holds one inquiry's full record in a single data class, so equality, hashCode, copy and toString
 * are generated from every constructor field.
 */
package com.garvonix.zhuling.pojo

import com.garvonix.zhuling.pojo.order.RelationApiVo

/**
 * Every property is a var and can change after construction; fields typed with ? may be null,
 * while others such as remark, area and inquirySpecsList must be given non-null values.
 */
data class InquiryListDetails(
    var id: Int,
    var inquiryNum:String?,
    var offerNum: String?,
    var status:Int,
    var signStatus:Int?,
    var type:Int,
    var orderEnd:Int?,// 是否采购完成
    var again: Int?,// 是否重新询价
    var notice: String?,
    var purchaserId: Int,
    var referenceTotal:Double,
    var hopeTotal: Double?,
    var offerTotal: Double?,
    var remark:String,
    var freight: Double?,
    var area: String,
    var deliveryTime: Long,
    var offerEndTime: Long?,
    var failReason: String?,
    var created: Long,
    var updated: Long?,
    var serviceFee: Int,
    var serviceFeeType: Int,
    var orderType: Int?,
    var dealType: Int?,
    var purchaserType: Int?,
    var yanshi: Int,
    var shopName: String?,
    var receiver: InquiryDetailsReceiver?,
    var relationApiVo: RelationApiVo?,
    var inquirySpecsList: List<InquirySpecsList>,
)
