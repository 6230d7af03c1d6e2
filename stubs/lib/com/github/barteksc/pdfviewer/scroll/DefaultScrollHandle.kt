// Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer.scroll): the scroll handle the callers
// hand to PDFView; the stand-in view shows one page and has nothing to scroll.
package com.github.barteksc.pdfviewer.scroll

import android.content.Context

class DefaultScrollHandle(context: Context?)
