/*
 * Models one inquiry record with mutable fields, most of them nullable, together with its list of
 * InquirySpecsList entries.
 */
package com.garvonix.zhuling.pojo

/**
 * Only id, status and inquirySpecsList are non-nullable, so every construction must supply real
 * values for them; the data class derives equals, hashCode and copy from all fields.
 */
data class InquiryList (
        var id:Int,
        var inquiryNum:String?,
        var status:Int,
        var signStatus:Int?,
        var orderEnd:Int?,
        var again:Int?,
        var notice:String?,
        var type:Int?,
        var referenceTotal:Double?,
        var hopeTotal:Double?,
        var num:Int?,
        var total:Double?,
        var shopName:String?,
        var inquirySpecsList:List<InquirySpecsList>
)
