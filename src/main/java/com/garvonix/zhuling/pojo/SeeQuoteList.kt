/*
 * Mutable holder for one offer entry, with its total and freight amounts, status flags, nullable
 * timestamps and a nested list of spec items.
 */
package com.garvonix.zhuling.pojo

data class SeeQuoteList(
    var id: Int,
    var inquiryId: Int,
    var offerNum: String,
    var status: Int,//状态
    var isOffer: Int,//是否已报价
    var offerTotal: Double,//报价总金额
    var freight: Double,//费用
    var updated: Long?,
    var created: Long?,
    var offTime: Long?,
    var area: String,
    var name: String,
    var apiOrderSpecsVos: List<OrderSpecsList>,
                       )
