/*
 * Declares one view callback taking a Boolean and one taking no arguments.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView

interface ShowAdMvpView : MvpView {
    fun existClue(it: Boolean)

    fun initClue()
}
