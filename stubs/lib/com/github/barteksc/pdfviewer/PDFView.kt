// Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer): no PDF rendering. The view shows the
// name and size of the file it was given, reports a load of one page and the page it opens on.
package com.github.barteksc.pdfviewer

import android.content.Context
import android.text.format.Formatter
import android.util.AttributeSet
import android.util.Log
import android.widget.TextView

import com.github.barteksc.pdfviewer.listener.OnErrorListener
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle

import java.io.File
import java.io.FileNotFoundException

class PDFView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    fun fromFile(file: File): Configurator = Configurator(file)

    inner class Configurator internal constructor(private val file: File) {
        private var defaultPage = 0
        private var onPageChangeListener: OnPageChangeListener? = null
        private var onLoadCompleteListener: OnLoadCompleteListener? = null
        private var onErrorListener: OnErrorListener? = null
        private var onPageErrorListener: OnPageErrorListener? = null

        fun defaultPage(page: Int): Configurator {
            defaultPage = page
            return this
        }

        fun onPageChange(listener: OnPageChangeListener): Configurator {
            onPageChangeListener = listener
            return this
        }

        fun enableAnnotationRendering(enable: Boolean): Configurator = this

        fun onLoad(listener: OnLoadCompleteListener): Configurator {
            onLoadCompleteListener = listener
            return this
        }

        fun scrollHandle(handle: DefaultScrollHandle): Configurator = this

        fun onError(listener: OnErrorListener): Configurator {
            onErrorListener = listener
            return this
        }

        // Kept for the caller's chain; with one page shown as a whole, no single page fails.
        fun onPageError(listener: OnPageErrorListener): Configurator {
            onPageErrorListener = listener
            return this
        }

        fun load() {
            if (!file.isFile) {
                val error = FileNotFoundException(file.path)
                onErrorListener?.onError(error) ?: Log.e("PDFView", "load failed", error)
                return
            }
            text = file.name + "\n" + Formatter.formatFileSize(context, file.length())
            onLoadCompleteListener?.loadComplete(PAGE_COUNT)
            // The only page is page 0, whatever default page was asked for.
            onPageChangeListener?.onPageChanged(defaultPage.coerceIn(0, PAGE_COUNT - 1), PAGE_COUNT)
        }
    }

    private companion object {
        const val PAGE_COUNT = 1
    }
}
