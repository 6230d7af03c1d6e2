package com.garvonix.zhuling.pojo

/**
 * num and outTime default to null, so callers may leave them out.
 */
data class InterestAccountDetails(
    var id:Int,
    var type:Int, //资金类型	0已锁定资金	1计息资金	2提取资金	3可用资金	4借款本金	11提现申请手续费
    var num: String? = null,
    var status: Int, // 提现状态	0：申请中，1：提现失败，2：提现完成
    var created: Long,
    var outTime: Long? = null,
    var money: Double,
    var name: String,
)
