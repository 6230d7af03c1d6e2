/*
 * Has no members beyond those inherited from MvpView.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView

interface ModifyCareerMvpView : MvpView {

}
