/*
 * Mutable value holder with one Int, six nullable Strings and two nullable Longs.
 */
package com.garvonix.zhuling.pojo

data class IdentiVo(var isIdenti:Int, var name:String?,var idNo: String?,var qyName:String?, var qyNo:String?, var qyFr:String?, var frNo:String?, var qyTime:Long?, var ptime:Long?)
