/*
 * Wraps one non-null string, vo, in a value-compared data class.
 */
package com.garvonix.zhuling.pojo

data class SignOrderVo(val vo: String)
