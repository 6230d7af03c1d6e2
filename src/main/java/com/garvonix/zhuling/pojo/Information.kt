/*
 * Mutable holder of eleven non-null fields, all used by the generated equals and hashCode.
 */
package com.garvonix.zhuling.pojo

data class Information(var id:Int,var nickname:String,var name:String,var phone:String,var avatar:String,var job:String,var role:Int,var isBan:Int,var token: String,var province: String,var city: String)
