/*
 * Reads and edits a user's profile and fetches an auth result for the view. getInformation and
 * improveInformation show progress with onPost and onPostEnd. gthAuth makes no progress calls and
 * passes its result straight to getGthAuth.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.PersonalInformationMvpView
import io.reactivex.functions.Consumer
import javax.inject.Inject

class PersonalInformationPresenter @Inject constructor(var api: HttpApi) : BasePresenter<PersonalInformationMvpView>() {
    //获取个人信息
    fun getInformation(userId: Int) {
        mvpView?.onPost()
        subscribeX(api.getInformation(userId).runOnMainThread(),
                Consumer { userVo ->
                    mvpView?.onPostEnd()
                    mvpView?.getUserInfo(userVo)
                },
                Consumer { t ->
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(t)
                })
    }

    //完善个人信息
    fun improveInformation(
            userId: Int,
            phone: String? = null,
            avatar: String? = null,
            nickname: String? = null,
            gender: Int? = null,
            name: String? = null,
            province: String? = null,
            city: String? = null,
            job: String? = null,
            type: Int? = null) {
        // Every profile field defaults to null, so callers name only the fields they set. All ten
        // values, nulls included, are passed to api.improveInformation in this order.
        mvpView?.onPost()
        subscribeX(api.improveInformation(userId, phone, avatar, nickname, gender, name, province, city, job, type).runOnMainThread(),
                Consumer { body ->
                    mvpView?.onPostEnd()
                    // onSuccess carries nothing from the response body, so the updated profile
                    // comes only from a later getInformation call.
                    mvpView?.onSuccess()
                },
                Consumer { t ->
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(t)
                })
    }

    /**
     * Never touches the onPost and onPostEnd state. On failure the view gets no callback; only
     * HttpErrorHelper sees the error.
     */
    fun gthAuth(userId: Int) {
        subscribeX(api.gthAuth(userId).runOnMainThread(),
                Consumer { t ->
                    mvpView?.getGthAuth(t)
                },
                Consumer { t ->
                    HttpErrorHelper.ofMsg(t)
                })
    }

}
