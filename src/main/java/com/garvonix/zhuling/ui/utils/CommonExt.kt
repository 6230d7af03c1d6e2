/*
 * Rounds a BigDecimal to two places, half up, then converts it; 1.005 gives 1.01.
 */
package com.garvonix.zhuling.ui.utils

import java.math.BigDecimal
import java.math.RoundingMode

fun BigDecimal.doubleValue():Double{

    return this.setScale(2, RoundingMode.HALF_UP).toDouble()
}
