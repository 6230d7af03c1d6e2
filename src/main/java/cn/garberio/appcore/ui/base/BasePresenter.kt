package cn.garberio.appcore.ui.base

import io.reactivex.disposables.CompositeDisposable

/**
 * Holds the attached view and the subscriptions made through subscribeX, which detachView
 * disposes.
 */
open class BasePresenter<V : MvpView> {

    var mvpView: V? = null

    internal val subscriptions = CompositeDisposable()

    fun attachView(view: V) {
        mvpView = view
        view.setPresenter(this)
    }

    fun detachView() {
        mvpView = null
        subscriptions.clear()
    }
}
