// Stand-in for PictureSelector (com.luck.picture.lib.config): the media type the callers open the gallery for.
package com.luck.picture.lib.config

object PictureMimeType {
    @JvmStatic
    fun ofImage(): Int = 1
}
