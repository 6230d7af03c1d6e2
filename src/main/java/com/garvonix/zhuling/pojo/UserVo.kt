/*
 * Mutable user record mixing required and nullable fields, with an IdentiVo nested in it.
 */
package com.garvonix.zhuling.pojo

/**
 * No defaults are given, so every field, nullable or not, must be passed when constructing.
 */
data class UserVo(
    var id: Int,
    var nickname: String,
    var userKey: String?,
    var name: String?,
    var phone: String,
    var avatar: String,
    var job: String?,
    var role: Int,
    var isBan: Int,
    var gender: Int,
    var token: String?,
    var province: String?,
    var city: String?,
    var agree: Int,
    var agreeUpdate: Int,
    var identi: IdentiVo?,
    var type: Int,
    var quotaState: Int?,
    var gthAuth: Int
)
