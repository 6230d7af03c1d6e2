/*
 * Holds a rate and a transfer amount together with a list of InterestAccountDetails records.
 */
package com.garvonix.zhuling.pojo

data class InterestAccount(
    var rate: Double,
    var transfer: Double,
    var apiRateVos: List<InterestAccountDetails>
)
