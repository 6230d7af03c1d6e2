/*
 * Holds one order's details as an immutable record: a receiver, a list of spec lines, amount
 * totals, integer status codes and optional nested RelationApiVo and OrderMoney objects. Being a
 * data class, it derives equals, hashCode, copy and toString from every constructor property.
 */
package com.garvonix.zhuling.pojo.order

import com.garvonix.zhuling.pojo.InquiryDetailsReceiver
import com.garvonix.zhuling.pojo.InquirySpecsList

/**
 * Only the properties typed with a question mark may be null; every other property must have a
 * value when an instance is built.
 */
data class OrderDetailVo(
    val receiver: InquiryDetailsReceiver,
    val address: String?,
    val apiOrderSpecsVos: List<InquirySpecsList>,
    val area: String,
    val created: Long,
    val deliveryTime: Long,
    val failReason: String?,
    val freight: Double,
    val hopeTotal: Double,
    val offerTotal: Double,
    val id: Int,
    val inquiryNum: String,
    val offerEndTime: Long,
    val offerNum: String,
    val orderNum: String?,
    val orderSupplierId: Int,
    val purchaserId: Int,
    val referenceTotal: Double,
    val relationApiVo: RelationApiVo?,
    val remark: String,
    val signStatus: Int,
    val status: Int,
    val type: Int,
    val dealType: Int,
    val cg: String?,
    val xs: String?,
    val pid:Int?,
    val sid:Int?,
    val orderMoney:OrderMoney?,
    val purchaserType:Int?,
    val shopName:String?

)
