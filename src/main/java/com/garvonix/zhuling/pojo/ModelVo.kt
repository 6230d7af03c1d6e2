/*
 * Wraps one nullable annex string, its only property.
 */
package com.garvonix.zhuling.pojo

data class ModelVo(
    var annex: String?
)
