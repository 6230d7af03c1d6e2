/*
 * Carries one read-only, non-null price as a Double.
 */
package com.garvonix.zhuling.pojo

data class MoneyVo(
    val price: Double
)
