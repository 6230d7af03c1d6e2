/*
 * Holds a merchant's id and name; both are nullable with defaults, so it can be built without
 * arguments.
 */
package com.garvonix.zhuling.pojo

data class MerchantBean(
    var id: Int? = 0,
    var name: String? = ""
)
