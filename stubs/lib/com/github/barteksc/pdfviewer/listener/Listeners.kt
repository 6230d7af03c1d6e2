// Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer.listener): the listener interfaces that
// ShowPdfActivity, ShowPdfViewerActivity and ShowPdfFragment implement or pass as lambdas.
package com.github.barteksc.pdfviewer.listener

fun interface OnPageChangeListener {
    fun onPageChanged(page: Int, pageCount: Int)
}

fun interface OnLoadCompleteListener {
    fun loadComplete(nbPages: Int)
}

fun interface OnErrorListener {
    fun onError(t: Throwable?)
}

fun interface OnPageErrorListener {
    fun onPageError(page: Int, t: Throwable?)
}
