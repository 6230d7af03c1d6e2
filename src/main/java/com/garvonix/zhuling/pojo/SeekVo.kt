/*
 * Holds one request record that Moshi maps from JSON, with each property bound to the key named in
 * its @Json annotation. The class is also Parcelable, so an instance can be written to an Android
 * Parcel and rebuilt from it. writeToParcel writes the properties in declaration order, and
 * Creator reads them back in that same order. CREATOR exposes the Creator to Android's Parcel
 * machinery.
 */
package com.garvonix.zhuling.pojo

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * Every property is nullable and defaults to null, so an instance can be built with any subset of
 * arguments, including none.
 */
data class SeekVo(
    @Json(name = "supplierName")
    val supplierName: String? = null,

    @Json(name = "reason")
    val reason: String? = null,

    @Json(name = "created")
    val created: Long? = null,

    @Json(name = "remark")
    val remark: String? = null,

    @Json(name = "picture")
    val picture: String? = null,

    @Json(name = "content")
    val content: String? = null,

    @Json(name = "purchaserName")
    val purchaserName: String? = null,

    @Json(name = "hopePrice")
    val hopePrice: String? = null,

    @Json(name = "des")
    val des: String? = null,

    @Json(name = "purchaserId")
    val purchaserId: Int? = null,

    @Json(name = "deliveryNum")
    val deliveryNum: String? = null,

    @Json(name = "deleted")
    val deleted: Int? = null,

    @Json(name = "deliveryTimeType")
    val deliveryTimeType: Int? = null,

    @Json(name = "name")
    val name: String? = null,

    @Json(name = "startTime")
    val startTime: Long? = null,

    @Json(name = "id")
    val id: Int? = null,

    @Json(name = "endTime")
    val endTime: Long? = null,

    @Json(name = "updated")
    val updated: Long? = null,

    @Json(name = "status")
    val status: Int? = null
) : Parcelable {
    /**
     * Returns 0 because no property holds a file descriptor.
     */
    override fun describeContents() = 0

    // Each nullable number is preceded by an int flag: 1 if present, 0 if null.
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // Strings need no flag because Parcel.writeString accepts null and readString returns it
        // again.
        writeString(supplierName)
        writeString(reason)
        // For example, created = null writes only the int 0, while created = 5000 writes 1 and
        // then the long 5000. On reading, a 0 flag yields null without consuming a long.
        if (created == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(created)
        }
        writeString(remark)
        writeString(picture)
        writeString(content)
        writeString(purchaserName)
        writeString(hopePrice)
        writeString(des)
        if (purchaserId == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(purchaserId)
        }
        writeString(deliveryNum)
        if (deleted == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(deleted)
        }
        if (deliveryTimeType == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(deliveryTimeType)
        }
        writeString(name)
        if (startTime == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(startTime)
        }
        if (id == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(id)
        }
        if (endTime == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(endTime)
        }
        if (updated == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(updated)
        }
        if (status == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(status)
        }
        // Returns Unit explicitly so the with block's result matches the Unit return type of
        // writeToParcel.
        Unit
    }

    /**
     * Rebuilds a SeekVo by reading the Parcel in exactly the order writeToParcel wrote it. Adding,
     * removing or reordering a property means changing both methods together.
     */
    class Creator : Parcelable.Creator<SeekVo> {
        /**
         * Constructor arguments are positional, so each read must line up with the matching
         * property. For example, the seventh string read is purchaserName. A single misplaced read
         * shifts every later value.
         */
        override fun createFromParcel(parcel: Parcel) = SeekVo(
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
        )

        /**
         * Gives the Parcel framework an array of the requested size, with every slot null, to
         * fill.
         */
        override fun newArray(size: Int) = arrayOfNulls<SeekVo>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SeekVo> = Creator()
    }
}
