/*
 * Adds no callbacks to the inherited MvpView ones.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView

interface MyOrderMvpView : MvpView {

}
