// Stand-in for PictureSelector (com.luck.picture.lib): the options chain from openGallery() to forResult().
package com.luck.picture.lib

import android.app.Activity
import android.content.Intent

import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

class PictureSelectionModel internal constructor(private val activity: Activity, private val mimeType: Int) {
    private var maxSelectNum = 9
    private var selectionMode = PictureConfig.MULTIPLE

    fun maxSelectNum(maxSelectNum: Int): PictureSelectionModel {
        this.maxSelectNum = maxSelectNum
        return this
    }

    fun selectionMode(selectionMode: Int): PictureSelectionModel {
        this.selectionMode = selectionMode
        return this
    }

    fun forResult(requestCode: Int) {
        val max = if (selectionMode == PictureConfig.MULTIPLE) maxSelectNum else 1
        PictureSelector.maxSelectNum = max
        // Opens the system picker, unlike PictureSelector's own gallery screen; the limit is
        // applied only when results are read.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .setType(if (mimeType == PictureMimeType.ofImage()) "image/*" else "*/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1)
        activity.startActivityForResult(intent, requestCode)
    }
}
