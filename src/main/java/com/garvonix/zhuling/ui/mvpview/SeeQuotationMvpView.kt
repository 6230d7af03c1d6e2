/*
 * Adds no members to MvpView.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView

interface SeeQuotationMvpView : MvpView {

}
