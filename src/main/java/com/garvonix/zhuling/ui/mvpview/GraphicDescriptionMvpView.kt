/*
 * Extends MvpView with one callback pairing an Int index with a String URL.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView

interface GraphicDescriptionMvpView : MvpView {
    fun onUploadImgSucceed(index: Int, url: String)
}
