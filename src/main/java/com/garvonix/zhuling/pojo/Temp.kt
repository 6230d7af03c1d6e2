/*
 * Holds one mutable id that may be null.
 */
package com.garvonix.zhuling.pojo

data class Temp(
    var id: Int?
)
