package com.garvonix.zhuling.pojo

/**
 * 开店申请状态. status: 0 可申请, 1/2 已提交或审核中, 3 申请失败.
 */
data class ShopApplyVo(
    val status: Int = 0
)
