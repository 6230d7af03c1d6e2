/*
 * Pairs a keyword with a string; backticks allow the property name val.
 */
package com.garvonix.zhuling.pojo

data class BaseInfoVo(
    val keyword: String,
    val `val`: String
)
