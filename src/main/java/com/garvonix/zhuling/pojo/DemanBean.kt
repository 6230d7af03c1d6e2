/*
 * Holds one order record, with fields such as prices, supplier, purchaser, specs and state, as an
 * immutable value whose fields are all nullable and default to null, so it can be built from
 * partial data. As a data class it gets equals, hashCode, copy and toString over every field.
 */
package com.garvonix.zhuling.pojo

import java.math.BigDecimal

/**
 * Every parameter has a default, so DemanBean() is valid and each field needs a null check before
 * use; adminId and operatorId are typed Any?, so their runtime type is left open.
 */
data class DemanBean(
    val payType: Int? = null,
    val payEndTime: Long? = null,
    val adminId: Any? = null,
    val company: String? = null,
    val contacts: String? = null,
    val created: Long? = null,
    val deleted: Int? = null,
    val goodsName: String? = null,
    val id: Int? = null,
    val note: String? = null,
    val num: String? = null,//采购数量
    val operatorId: Any? = null,
    val orderId: Int? = null,//采购订单id
    val orderNum: String? = null,
    val demandId: Int? = null,
    val demandNum: String? = null,//需求中心需求编码
    val phone: String? = null,
    val placeType: Int? = null,
    val position: String? = null,
    val purchaserId: Int? = null,//采购员id
    val purchaserName: String? = null,
    val reason: String? = null,
    val salesmanName: String? = null,
    val refereeId: Int? = null,
    val refereeName: String? = null,
    val specList: List<Spec>? = null,
    val state: Int? = null,
    val supplierId: Int? = null,
    val supplierName: String? = null,
    val totalPrice: BigDecimal? = null,
    val price: BigDecimal? = null,
    val tradeType: Int? = null,
    val type: Int? = null,
    val role:Int? = null,
    val updated: Long? = null,
)
