package com.garvonix.zhuling.ui.utils

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

object FileUtil {

    /**
     * Writes input to file, replacing its content. The parent directory must exist.
     */
    fun save(input: InputStream, file: File) {
        input.use { inp ->
            FileOutputStream(file).use { out ->
                inp.copyTo(out)
            }
        }
    }
}
