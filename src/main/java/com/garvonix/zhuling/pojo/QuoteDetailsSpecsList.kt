package com.garvonix.zhuling.pojo

/**
 * 公用询价申请商品实体类
 */
data class QuoteDetailsSpecsList(
    //主键id
    var id: Int,
    //商品图片
    var img: String,
    //商品名称
    var goodsName: String,
    //规格名称
    var specName: String,
    //单位
    var unit: String,
    //询价采购单价
    var referencePrice: Double,
    //期望采购单价
    var hopePrice: Double,
    //供应商报价
    var offerPrice: Double,
    //采购数量
    var num: Int,
    //退货数量
    var realNum: Int
)
