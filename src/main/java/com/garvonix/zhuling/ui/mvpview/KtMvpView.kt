/*
 * A marker interface that adds no members to MvpView.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView

interface KtMvpView : MvpView {

}
