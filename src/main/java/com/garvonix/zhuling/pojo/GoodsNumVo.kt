/*
 * Goods counts that Moshi reads from the noSaleNum, saleNum and allNum keys; each defaults to
 * null.
 */
package com.garvonix.zhuling.pojo

import com.squareup.moshi.Json

data class GoodsNumVo(
    @Json(name = "noSaleNum")
    val noSaleNum: Int?=null,

    @Json(name = "saleNum")
    val saleNum: Int?=null,//正在发布

    @Json(name = "allNum")
    val allNum: Int?=null       //全部
)
