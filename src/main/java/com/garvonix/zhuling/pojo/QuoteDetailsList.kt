package com.garvonix.zhuling.pojo

/**
 * 公用询价申请商品实体类
 */
data class QuoteDetailsList(
    //主键id
    var id: Int,
    //订单编号
    var inquiryNum: String,
    //询价单状态（0-待提交，1-待接单，2-待报价，3-待支付，4-进行中，5-已终止（已拒绝，已过期，已取消，线下交易），6-已完成）
    var status: Int,
    //询价类型 1-140工单 2-零星商品
    var type: Int,
    //供应商id
    var purchaserId: Int,
    //总询价价格
    var referenceTotal: Double,
    //期望总价
    var hopeTotal: Double,
    //备注信息
    var remark: String,
    //快递费
    var freight: Double,
    //省市区
    var area: String,
    //送货时间
    var deliveryTime: Long,
    //采购单过期时间
    var offerEndTime: Long,
    //失败原因
    var failReason: String,
    //创建时间
    var created: Long,
    //收货人
    var receiver: QuoteReceiver,
    //所有询价详情
    var inquirySpecsList: List<QuoteDetailsSpecsList>
)
