/*
 * Moshi maps JSON keys msg and data here; both default null.
 */
package com.garvonix.zhuling.pojo

import com.squareup.moshi.Json

data class MsgVo(
    @Json(name = "msg") val msg: String? = null,
    @Json(name = "data") val data: String? = null
)
