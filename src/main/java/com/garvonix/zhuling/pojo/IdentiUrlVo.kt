/*
 * Wraps a single url, which must not be null.
 */
package com.garvonix.zhuling.pojo

data class IdentiUrlVo(
    val url: String
)
