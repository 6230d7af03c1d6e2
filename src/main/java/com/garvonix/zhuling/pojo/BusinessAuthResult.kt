/*
 * Result record whose fields all default to null, so any value may be missing.
 */
package com.garvonix.zhuling.pojo

data class BusinessAuthResult(
    val id:Int?=null,
    val note:String?=null,
    val reason:String?=null,
    val state:Int?=null,
    val userId:Int?=null,
    val businessName:String?=null,
    val corporateName:String?=null
)
