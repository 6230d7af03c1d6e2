/*
 * Declares nothing beyond what MvpView already provides.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView

interface MyInquiryMvpView : MvpView {

}
