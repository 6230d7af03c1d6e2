// Stand-in for Luban (top.zibin.luban): scales each image down (BitmapFactory inSampleSize, longest side
// at most 1280 px) and saves it as a JPEG in the target directory, on a background thread. Images no
// larger than ignoreBy KB are handed back as they are. The listener is called on the main thread.
package top.zibin.luban

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper

import java.io.File
import java.io.IOException

class Luban private constructor() {

    class Builder internal constructor(private val context: Context) {
        private val paths = ArrayList<String>()
        private var ignoreSize = 100
        private var targetDir: String? = null
        private var listener: OnCompressListener? = null

        fun load(list: List<String>): Builder {
            paths.addAll(list)
            return this
        }

        fun ignoreBy(size: Int): Builder {
            ignoreSize = size
            return this
        }

        fun setTargetDir(targetDir: String): Builder {
            this.targetDir = targetDir
            return this
        }

        fun setCompressListener(listener: OnCompressListener): Builder {
            this.listener = listener
            return this
        }

        fun launch() {
            val handler = Handler(Looper.getMainLooper())
            val dir = File(targetDir ?: context.cacheDir.path)
            for (path in paths) {
                handler.post { listener?.onStart() }
                // One thread per image here, so images compress at the same time and results may
                // come back in any order; Luban runs them one after another on a serial executor.
                Thread {
                    try {
                        val file = compress(File(path), dir)
                        handler.post { listener?.onSuccess(file) }
                    } catch (e: Exception) {
                        handler.post { listener?.onError(e) }
                    }
                }.start()
            }
        }

        private fun compress(source: File, dir: File): File {
            if (source.length() <= ignoreSize * 1024L) {
                return source
            }
            val bounds = BitmapFactory.Options()
            bounds.inJustDecodeBounds = true
            source.inputStream().use { BitmapFactory.decodeStream(it, null, bounds) }
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                throw IOException("Not an image: " + source.path)
            }
            var sampleSize = 1
            // This uses a fixed 1280 px cap in powers of two and does no EXIF rotation, where
            // Luban computes its sample size from the sides' ratio and turns JPEGs upright.
            while (maxOf(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_SIDE) {
                sampleSize *= 2
            }
            val options = BitmapFactory.Options()
            options.inSampleSize = sampleSize
            val bitmap = source.inputStream().use { BitmapFactory.decodeStream(it, null, options) }
                ?: throw IOException("Cannot decode " + source.path)
            dir.mkdirs()
            val target = File(dir, System.currentTimeMillis().toString() + "_" + (Math.random() * 1000).toInt() + ".jpg")
            target.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
            bitmap.recycle()
            return target
        }
    }

    companion object {
        private const val MAX_SIDE = 1280
        private const val QUALITY = 60

        @JvmStatic
        fun with(context: Context): Builder = Builder(context)
    }
}
