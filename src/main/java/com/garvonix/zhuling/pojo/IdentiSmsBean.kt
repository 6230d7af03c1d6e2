/*
 * Wraps one optional flowId string, which defaults to null.
 */
package com.garvonix.zhuling.pojo

data class IdentiSmsBean(
    val flowId: String?=null
)
