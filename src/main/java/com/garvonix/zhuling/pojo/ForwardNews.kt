/*
 * Moves a forwarded news item between Android components: its eight fields are written to a
 * Parcel, and the nested Creator reads them back in the same order to rebuild the object.
 */
package com.garvonix.zhuling.pojo

import android.os.Parcel
import android.os.Parcelable

data class ForwardNews(
        var id: Int,
        var targetType: Int,
        var targetId: Int,
        var title: String,
        var content: String,
        var unread: Int,
        var created: Long,
        var extra: String?
) :Parcelable{
        override fun describeContents(): Int {
                return 0
        }

        /**
         * The write order here must match the read order in createFromParcel exactly, because a
         * Parcel has no keys; moving one write shifts every later field.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(id)
                parcel.writeInt(targetType)
                parcel.writeInt(targetId)
                parcel.writeString(title)
                parcel.writeString(content)
                parcel.writeInt(unread)
                parcel.writeLong(created)
                parcel.writeString(extra)
        }

        class Creator : Parcelable.Creator<ForwardNews> {
                override fun createFromParcel(parcel: Parcel): ForwardNews {
                        // A null title or content is read back as an empty string because those
                        // constructor parameters are non-null; extra keeps its null.
                        return ForwardNews(
                                parcel.readInt(), parcel.readInt(), parcel.readInt(),
                                parcel.readString() ?: "", parcel.readString() ?: "", parcel.readInt(),
                                parcel.readLong(), parcel.readString()
                        )
                }

                override fun newArray(size: Int): Array<ForwardNews?> {
                        return arrayOfNulls(size)
                }
        }

        companion object {
                /**
                 * Makes CREATOR a real static field, which Android needs in order to unmarshal
                 * this type.
                 */
                @JvmField
                val CREATOR: Parcelable.Creator<ForwardNews> = Creator()
        }
}
