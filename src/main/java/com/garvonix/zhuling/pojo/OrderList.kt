package com.garvonix.zhuling.pojo

/**
 * 采购单
 */
data class OrderList(
    var id: Int,
    var orderNum: String,
    var inquiryId: Int,
    var orderStatus: Int,
    var signStatus: Int,
    var cg: String?,
    var xs: String?,
    var pid: Int?,
    var sid: Int?,
    var num: Int?,
    var total: Double?,
    var freight: Double?,
    var shopName: String?,
    var inquirySpecsList: List<InquirySpecsList>
)
