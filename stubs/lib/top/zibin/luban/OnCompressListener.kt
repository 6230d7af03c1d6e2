// Stand-in for Luban (top.zibin.luban): the callbacks of one compression.
package top.zibin.luban

import java.io.File

interface OnCompressListener {
    fun onStart()

    fun onSuccess(file: File)

    fun onError(e: Throwable)
}
