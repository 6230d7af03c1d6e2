// Stand-in for PictureSelector (com.luck.picture.lib.config): the selection mode constant the callers pass.
package com.luck.picture.lib.config

object PictureConfig {
    const val MULTIPLE = 2
}
