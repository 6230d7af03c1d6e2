/*
 * Holds one shipment record that Moshi maps from JSON, with each property bound to the key named
 * in its @Json annotation. Every property is nullable and defaults to null, so an instance can be
 * built from any subset of them.
 */
package com.garvonix.zhuling.pojo

import com.squareup.moshi.Json

data class ShipVo(
    @Json(name = "deleted")
    val deleted: Int? = null,

    @Json(name = "orderId")
    val orderId: Int? = null,

    @Json(name = "voucher")
    val voucher: String? = null,

    @Json(name = "created")
    val created: Long? = null,

    @Json(name = "num")
    val num: String? = null,

    @Json(name = "company")
    val company: String? = null,

    @Json(name = "remark")
    val remark: String? = null,

    @Json(name = "id")
    val id: Int? = null,

    @Json(name = "type")
    val type: Int? = null,

    @Json(name = "updated")
    val updated: Long? = null
)
