/*
 * Parcelable banner with image, title, target type and nullable target id or URL.
 */
package com.garvonix.zhuling.pojo

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BannerList(
    var id:Int,var img:String,var title:String,var targetType:Int,var targetId:Int?,var targetUrl:String?
):Parcelable
