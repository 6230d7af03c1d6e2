/*
 * Moshi fills these read-only properties from the JSON keys named in each Json annotation; every
 * property defaults to null.
 */
package com.garvonix.zhuling.pojo

import com.squareup.moshi.Json

data class NoviceVo(
    @Json(name = "titleType") val titleType: Int? = null,
    @Json(name = "deleted") val deleted: Int? = null,
    @Json(name = "created") val created: Long? = null,
    @Json(name = "showType") val showType: Int? = null,
    @Json(name = "remark") val remark: Any? = null,
    @Json(name = "id") val id: Int? = null,
    @Json(name = "title") val title: Any? = null,
    @Json(name = "updated") val updated: Long? = null,
    @Json(name = "picture") val picture: String? = null,
    @Json(name = "content") val content: Any? = null
)
