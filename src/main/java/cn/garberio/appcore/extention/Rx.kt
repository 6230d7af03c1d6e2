package cn.garberio.appcore.extention

import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.ui.base.MvpView
import cn.garberio.appcore.util.net.HttpErrorHelper
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Runs the request on the io scheduler and delivers its result on the main thread.
 */
fun <T> Flowable<T>.runOnMainThread(): Flowable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T> Flowable<T>.subscribeX(onNext: Consumer<in T>, onError: Consumer<in Throwable>): Disposable =
    subscribe(onNext, onError)

/**
 * An error is shown as a toast and reported to the view as a data error.
 */
fun <T> Flowable<T>.subscribeX(onNext: Consumer<in T>, mvpView: MvpView?): Disposable =
    subscribe(onNext, Consumer {
        mvpView?.onDataError()
        HttpErrorHelper.ofMsg(it)
    })

/**
 * The subscription is kept by the presenter and disposed when its view detaches.
 */
fun <T> BasePresenter<*>.subscribeX(flowable: Flowable<T>, onNext: Consumer<in T>, onError: Consumer<in Throwable>) {
    subscriptions.add(flowable.subscribe(onNext, onError))
}
