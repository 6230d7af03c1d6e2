// Stand-in for PictureSelector (com.luck.picture.lib): picks images through the system picker
// (ACTION_GET_CONTENT) started for the caller's request code, and reads the picked images back from the
// result Intent as LocalMedia.
package com.luck.picture.lib

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap

import com.luck.picture.lib.entity.LocalMedia

import java.io.File

class PictureSelector private constructor(private val activity: Activity) {

    fun openGallery(mimeType: Int): PictureSelectionModel = PictureSelectionModel(activity, mimeType)

    companion object {
        private var appContext: Context? = null

        // The system picker knows no limit, so the result is cut to the count last asked for.
        internal var maxSelectNum = Int.MAX_VALUE

        @JvmStatic
        fun create(activity: Activity): PictureSelector {
            appContext = activity.applicationContext
            return PictureSelector(activity)
        }

        /**
         * The picked images of a result Intent, in pick order; none for a null Intent (a cancelled pick).
         * A file Uri gives its path; a content Uri gives the Uri as path and a copy in the cache
         * directory as androidQToPath.
         */
        @JvmStatic
        fun obtainMultipleResult(data: Intent?): List<LocalMedia> {
            if (data == null) {
                return emptyList()
            }
            val uris = ArrayList<Uri>()
            val clipData = data.clipData
            if (clipData != null) {
                for (i in 0 until clipData.itemCount) {
                    clipData.getItemAt(i).uri?.let { uris.add(it) }
                }
            }
            if (uris.isEmpty()) {
                data.data?.let { uris.add(it) }
            }
            return uris.take(maxSelectNum).mapIndexed { index, uri -> toLocalMedia(uri, index) }
        }

        private fun toLocalMedia(uri: Uri, index: Int): LocalMedia {
            if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) {
                val path = uri.path ?: ""
                return LocalMedia(path, path)
            }
            val context = appContext ?: return LocalMedia(uri.toString(), "")
            val resolver = context.contentResolver
            val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri)) ?: "jpg"
            val dir = File(context.cacheDir, "picture_selector")
            dir.mkdirs()
            val copy = File(dir, "IMG_" + System.currentTimeMillis() + "_" + index + "." + ext)
            resolver.openInputStream(uri)?.use { input ->
                copy.outputStream().use { input.copyTo(it) }
            }
            return LocalMedia(uri.toString(), copy.absolutePath)
        }
    }
}
