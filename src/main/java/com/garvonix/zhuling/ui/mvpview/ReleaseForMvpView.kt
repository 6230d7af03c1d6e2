/*
 * Declares view callbacks for an upload URL with an Int index and for a SeekVo.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.SeekVo

interface ReleaseForMvpView : MvpView {
    fun onUploadImgSucceed(index:Int, url: String)
    fun onSetSucceed(it: SeekVo)
}
