/*
 * Holds one relation record of receiver, bank details, name, phone and status, and passes it
 * between Android components through a Parcel. writeToParcel and the nested Creator must handle
 * the fields in the same order. The nullable created timestamp is the only field that needs a
 * flag.
 */
package com.garvonix.zhuling.pojo.order

import android.os.Parcel
import android.os.Parcelable

data class RelationApiVo(
    val receiver: String,
    val bankAccount: String,
    val bankName: String,
    val bankOpen: String,
    val created: Long?,
    val id: Int,
    val name: String,
    val phone: String,
    val status: Int
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(receiver)
        parcel.writeString(bankAccount)
        parcel.writeString(bankName)
        parcel.writeString(bankOpen)
        // A presence flag comes first and the long follows only when present: null writes just 0,
        // while 5000 writes 1 then 5000.
        if (created != null) {
            parcel.writeInt(1)
            parcel.writeLong(created)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(phone)
        parcel.writeInt(status);
    }

    class Creator : Parcelable.Creator<RelationApiVo> {
        /**
         * Reads in writeToParcel's order, so reordering either side misaligns all later fields;
         * each !! throws if a string slot held null.
         */
        override fun createFromParcel(parcel: Parcel): RelationApiVo {
            return RelationApiVo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<RelationApiVo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, which is where Android looks up a Parcelable's
         * creator.
         */
        @JvmField
        val CREATOR = Creator()
    }
}
