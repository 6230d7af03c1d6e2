/*
 * Declares no callbacks beyond MvpView's.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView

interface SettingMvpView : MvpView {

}
