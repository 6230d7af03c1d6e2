/*
 * Immutable record that pairs merchant fields and a BigDecimal total with a list of DemandVo
 * lines; every field is nullable and defaults to null.
 */
package com.garvonix.zhuling.pojo

import java.math.BigDecimal

data class DemanStorageVo(
    val merchantId: Int? = null,
    val merchantName: String? = null,
    val supplierType: Int? = null,
    val tradeType: Int? = null,
    val type: Int? = null,
    val totalPrice: BigDecimal? = null,
    val specList: List<DemandVo>? = null,
    val refereeName: String? = null,
    val note: String? = null
)
