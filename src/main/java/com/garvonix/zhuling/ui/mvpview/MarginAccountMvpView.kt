/*
 * Adds no members of its own to MvpView.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView

interface MarginAccountMvpView : MvpView {

}
