package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView

/**
 * The mvp view of recycler
 */
interface RecyclerMvpView : MvpView {
}
