/*
 * A marker interface with no members beyond MvpView's.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView

interface MyDickerMvpView : MvpView {

}
