/*
 * Has no members of its own beyond those from MvpView.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView

interface MyWriteMvpView : MvpView {

}
