/*
 * Holds a merchant record in mutable properties; id and userId are non-null Ints, and every other
 * field may be null.
 */
package com.garvonix.zhuling.pojo

data class MerchantVo(
    var id: Int,
    var userId: Int,
    var clientKey: String?,
    var adminId: Int?,
    var name: String?,
    var phone: String?,
    var contacts: String?,
    var province: String?,
    var city: String?,
    var region: String?,
    var address: String?,
    var source: Int?,
    var type: Int?,
    var license: String?,
    var remarks: String?,
    var created: Long?,
    var updated: Long?
)
