/*
 * Holds one role's name, type and money figures. Only interest and rate have defaults, both 0.0,
 * so every other argument must be passed.
 */
package com.garvonix.zhuling.pojo

data class GetRole(
        var id:Int,
        var name:String?,
        var quota:Double?,
        var interest:Double?=0.0,
        var rate:Double?=0.0,
        var rateType:Int?,
        var type:Int?,  // 角色类型
        var income:Double?,
        var waitIncome:Double?,
        var warrant:Double?,
        var inquiry:String?,
        var offer:String?,
        var order:String?,
        var contract:String?

)
