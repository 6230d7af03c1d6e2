/*
 * Carries a recipient and address between Android components as a Parcelable, writing and reading
 * its six strings in one fixed order.
 */
package com.garvonix.zhuling.pojo

import android.os.Parcel
import android.os.Parcelable

data class Receiver(
    var province: String?, //省
    var city: String?, //市
    var area: String?, //区
    var address: String,
    var recevier: String, //收货人
    var phone: String
): Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Keep this write order matched to the read order in createFromParcel, or values land in the
     * wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.province)
        parcel.writeString(this.city)
        parcel.writeString(this.area)
        parcel.writeString(this.address)
        parcel.writeString(this.recevier)
        parcel.writeString(this.phone)
    }

    class Creator : Parcelable.Creator<Receiver> {
        override fun createFromParcel(parcel: Parcel): Receiver {
            // The last three reads use !!, so address, recipient and phone must be non-null, while
            // the three region fields may be null.
            return Receiver(
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString()!!, parcel.readString()!!,parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Receiver?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Receiver> = Creator()
    }
}
