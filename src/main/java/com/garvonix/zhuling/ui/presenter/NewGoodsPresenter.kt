/*
 * Backs a goods editing screen: it uploads images, loads a product and the category list, and adds
 * or updates goods. Every method opens the view's progress with onPost and sends an HttpApi
 * request through subscribeX on the main thread. Each failure path closes the progress with
 * onPostEnd, and request errors go to HttpErrorHelper. Images upload independently: each path
 * requests its own token and is then sent through AliossUploader. The result is reported with the
 * path's index, so the view can match URLs to slots even when uploads finish out of order.
 */
package com.garvonix.zhuling.ui.presenter

import android.content.Context
import android.util.Log
import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import cn.garberio.appcore.util.toast.ToastUtil
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.NewGoodsMvpView
import com.garvonix.zhuling.ui.utils.AliossUploader
import io.reactivex.functions.Consumer
import javax.inject.Inject

class NewGoodsPresenter @Inject
constructor(var api: HttpApi) : BasePresenter<NewGoodsMvpView>(){

    // An empty list shows a toast and returns before onPost, so no progress is opened.
    fun uploadImg(paths: ArrayList<String>){
        if (paths.isEmpty()){
            ToastUtil.showShort("文件路径错误")
            return
        }

        // onPost runs once for the whole batch. In this method onPostEnd is called only on a token
        // or upload failure.
        mvpView?.onPost()
        // Each path fetches its own upload token before going to OSS
        paths.forEachIndexed { index, path ->
            Log.d("path-----------------", path)
            // The token requests start without waiting on each other, so three paths start three
            // requests at once.
            subscribeX(api.uploadToken()
                .runOnMainThread(),
                Consumer {
                    // The token value from the response is passed to the uploader together with
                    // the application context and the local path.
                    AliossUploader.of()
                        .upload(
                            GenApp.instance as Context,it, path,
                            object : AliossUploader.OnAliUploadListener{
                                override fun onSuccess(url: String) {
                                    Log.d("images-----------------", url)
                                    // Index is the path's position in paths, so the second path
                                    // reports index 1 whenever it completes.
                                    mvpView?.onUploadImgSucceed(index, url)
                                }

                                // A failed upload closes progress and toasts its error, but other
                                // uploads already started keep running.
                                override fun onFailed(error: String) {
                                    mvpView?.onPostEnd()
                                    ToastUtil.showShort(error)
                                }

                            }
                        )
                },
                Consumer {
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(it)
                }
            )
        }
    }

    fun getProductDetails(goodsId: Int){
        mvpView?.onPost()
        subscribeX(
            api.commodityDetail(goodsId)
                .runOnMainThread(),
            Consumer {
                mvpView?.onPostEnd()
                // Progress is closed before the detail is handed over.
                mvpView?.getProductDetailsSuccess(it)
            },
            Consumer {
                mvpView?.onPostEnd()
                HttpErrorHelper.ofMsg(it)
            }
        )
    }

    // categoryId is not sent with the request. It is passed back with the result so the view knows
    // which category it relates to.
    fun getCates(categoryId: Int){
        mvpView?.onPost()
        subscribeX(
            api.getCates().runOnMainThread(),
            Consumer {
                mvpView?.onPostEnd()
                // The response is copied into a mutable list before reaching the view.
                mvpView?.getCatesSuccess(categoryId, it.toMutableList())
            },
            Consumer {
                mvpView?.onPostEnd()
                HttpErrorHelper.ofMsg(it)
            }
        )
    }

    // purchaserId is taken from GenApp, not the caller. A null sort is passed on as null.
    fun addGoods(
        name: String,
        cateId: Int,
        unit: String,
        isOnSale: Int,
        imgStr: String,
        specJsonList: String,
        note: String,
        describe: String,
        sort: Int?
        ){
        mvpView?.onPost("")
        subscribeX(
            api.addGoods(name, cateId, unit, GenApp.purchaserId, isOnSale, imgStr, specJsonList, note, describe, sort)
                .runOnMainThread(),
            Consumer {
                mvpView?.onPostEnd()
                mvpView?.onSuccess()
            },
            Consumer {
                mvpView?.onPostEnd()
                HttpErrorHelper.ofMsg(it)
            }
        )
    }

    // Takes the same arguments as addGoods plus the id of the goods to change, and reports success
    // through the same onSuccess callback.
    fun updateGoods(
        id: Int,
        name: String,
        cateId: Int,
        unit: String,
        isOnSale: Int,
        imgStr: String,
        specJsonList: String,
        note: String,
        describe: String,
        sort: Int?
        ){
        mvpView?.onPost("")
        subscribeX(
            api.updateGoods(id, name, cateId, unit, GenApp.purchaserId, isOnSale, imgStr, specJsonList, note, describe, sort)
                .runOnMainThread(),
            Consumer {
                mvpView?.onPostEnd()
                mvpView?.onSuccess()
            },
            Consumer {
                mvpView?.onPostEnd()
                HttpErrorHelper.ofMsg(it)
            }
        )
    }
}
