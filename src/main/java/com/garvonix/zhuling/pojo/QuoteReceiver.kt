/*
 * Holds a recipient's name, phone and province, city, area and street address.
 */
package com.garvonix.zhuling.pojo

data class QuoteReceiver(
     var address: String,
     var recevier: String,
     var phone: String,
     var province: String, var city: String, var area: String
)
