/*
 * Records a user's quota amounts as BigDecimal, with timestamps and a deleted flag; every field is
 * nullable and defaults to null.
 */
package com.garvonix.zhuling.pojo

import java.math.BigDecimal

data class QuotaBean(
    val coreNum: BigDecimal? = null,//额度数量
    val created: Long? = null,
    val deleted: Int? = null,
    val distributionNum: BigDecimal? = null,//分配数量
    val id: Int? = null,
    val updated: Long? = null,
    val usedCoreNum: BigDecimal? = null,//使用量
    val usedDistributionNum: BigDecimal? = null,//分发量
    val userId: Int? = null// 用户ID

)
