package com.garvonix.zhuling.pojo

/**企业额度实体类
 * @param quotaMoney     总额度
 * @param quotaStartTime 开始时间
 * @param quotaEndTime   结束时间
 * @param quotaUse       已使用金额
 * @param quotaNoUse     待收款额度
 * @param quotaStatus   0/未启用  1/启用  -1/已删除
 */
data class QuotaVo(
    val quotaEndTime: Long,
    val quotaMoney: Double,
    val quotaNoUse: Double,
    val quotaStartTime: Long,
    val quotaStatus: Int,
    val quotaUse: Double
)
