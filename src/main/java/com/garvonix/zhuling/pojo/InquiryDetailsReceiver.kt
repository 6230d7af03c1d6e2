/*
 * Holds one delivery address with its recevier name, phone, isDefault flag, and optional province,
 * city and area strings.
 */
package com.garvonix.zhuling.pojo

data class InquiryDetailsReceiver(var address: String,
                                  var recevier: String,
                                  var phone: String,
                                  var isDefault: Int,
                                  var province: String?,
                                  var city: String?,
                                  var area: String?)
