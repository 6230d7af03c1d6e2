/*
 * One help entry; of its four fields, only content may be null.
 */
package com.garvonix.zhuling.pojo

data class HelpItemVo(
    val id: Int,
    val title: String,
    val type: Int,
    val content: String?
)
