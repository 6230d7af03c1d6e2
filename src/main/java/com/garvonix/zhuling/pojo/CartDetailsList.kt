/*
 * Parcelable wrapper holding a single mutable CartList value.
 */
package com.garvonix.zhuling.pojo

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CartDetailsList(var cartDetailsList: CartList):Parcelable
