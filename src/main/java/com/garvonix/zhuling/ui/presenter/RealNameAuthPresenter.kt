/*
 * Sends real-name verification requests for a person or an organization and passes the results to
 * RealNameAuthMvpView. Each method calls onPost, issues one HttpApi request wrapped with
 * runOnMainThread, and hands it to subscribeX with a success Consumer and an error Consumer. Both
 * Consumers call onPostEnd first, and errors are handed to HttpErrorHelper.ofMsg. The SMS path
 * needs two calls in order: identiSms yields a flowId through getIdentiFlow, and personAuth must
 * then be given that flowId with the code the user received.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.RealNameAuthMvpView
import io.reactivex.functions.Consumer
import javax.inject.Inject

class RealNameAuthPresenter @Inject constructor(var api: HttpApi)
    : BasePresenter<RealNameAuthMvpView>() {

    //个人        idNo 身份证号、name 姓名、userId 用户id
    fun identiPerson(userId: Int, idNo: String, name: String) {
        // mvpView is nullable, so with no attached view every callback here is skipped, though the
        // request is still issued.
        mvpView?.onPost()
        subscribeX(this.api.identiPerson(userId, idNo, name).runOnMainThread(), Consumer {
            mvpView?.onPostEnd()
            mvpView?.getUrl(it)
        }, Consumer {
            mvpView?.onPostEnd()
            HttpErrorHelper.ofMsg(it)
        })
    }


    //单位
    fun identiOrg(userId: Int, idNo: String, name: String, orgName: String, orgNo: String) {
        mvpView?.onPost()
        subscribeX(this.api.identiOrg(userId, idNo, name, orgName, orgNo).runOnMainThread(), Consumer {
            mvpView?.onPostEnd()
            mvpView?.getUrl(it)
        }, Consumer {
            mvpView?.onPostEnd()
            HttpErrorHelper.ofMsg(it)
        })
    }

    //获取认证信息
    fun getInformation(userId: Int) {
        mvpView?.onPost()
        subscribeX(this.api.getInformation(userId).runOnMainThread(), Consumer {
            mvpView?.onPostEnd()
            mvpView?.getUserInfo(it)
        }, Consumer {
            mvpView?.onPostEnd()
            HttpErrorHelper.ofMsg(it)
        })
    }

    //获取短信
    fun identiSms(phone: String, idNo: String, name: String) {
        mvpView?.onPost()
        // Unlike the other requests, the user id comes from GenApp.sUid rather than from the
        // caller.
        subscribeX(this.api.identiSms(phone, idNo, name, GenApp.sUid).runOnMainThread(), Consumer {
            mvpView?.onPostEnd()
            // A null flowId is replaced so that getIdentiFlow always receives a non-null String.
            mvpView?.getIdentiFlow(it.flowId ?: "")
        }, Consumer {
            mvpView?.onPostEnd()
            HttpErrorHelper.ofMsg(it)
        })
    }

    fun personAuth(flowId: String, code: String) {
        mvpView?.onPost()
        subscribeX(this.api.personAuth(flowId, code).runOnMainThread(), Consumer {
            mvpView?.onPostEnd()
            mvpView?.onSuccess()
        }, Consumer {
            mvpView?.onPostEnd()
            HttpErrorHelper.ofMsg(it)
        })
    }
}
