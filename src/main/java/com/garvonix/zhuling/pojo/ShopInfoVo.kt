package com.garvonix.zhuling.pojo

import com.squareup.moshi.Json

/**
 * @Description: Title 店铺信息
 */
data class ShopInfoVo(
    @Json(name = "city") val city: String? = null,
    @Json(name = "bankOpen") val bankOpen: String? = null,
    @Json(name = "mainBusiness") val mainBusiness: String? = null,
    @Json(name = "range") val range: String? = null,
    @Json(name = "remark") val remark: String? = null,
    @Json(name = "bankName") val bankName: String? = null,
    @Json(name = "type") val type: Int? = null,
    @Json(name = "province") val province: String? = null,
    @Json(name = "rate") val rate: Double? = null,
    @Json(name = "id") val id: Int? = null,
    @Json(name = "supplierKey") val supplierKey: String? = null,
    @Json(name = "area") val area: String? = null,
    @Json(name = "bankAccount") val bankAccount: String? = null,
    @Json(name = "address") val address: String? = null,
    @Json(name = "receiver") val receiver: String? = null,
    @Json(name = "level") val level: Int? = null,
    @Json(name = "joinTime") val joinTime: Long? = null,
    @Json(name = "created") val created: Long? = null,
    @Json(name = "introduce") val introduce: String? = null,
    @Json(name = "userId") val userId: Int? = null,
    @Json(name = "deleted") val deleted: Int? = null,
    @Json(name = "phone") val phone: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "imgLicense") val imgLicense: String? = null,
    @Json(name = "region") val region: String? = null,
    @Json(name = "updated") val updated: Long? = null,
    @Json(name = "status") val status: Int? = null
)
