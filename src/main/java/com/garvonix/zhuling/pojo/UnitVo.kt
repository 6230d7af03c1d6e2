/*
 * Immutable record whose properties Moshi maps to JSON keys of the same name.
 */
package com.garvonix.zhuling.pojo

import com.squareup.moshi.Json

/**
 * Every property defaults to null, so it can be built with no arguments.
 */
data class UnitVo(
    @Json(name = "deleted") val deleted: Int? = null,
    @Json(name = "supplierId") val supplierId: Int? = null,
    @Json(name = "created") val created: Long? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "id") val id: Int? = null,
    @Json(name = "updated") val updated: Long? = null
)
