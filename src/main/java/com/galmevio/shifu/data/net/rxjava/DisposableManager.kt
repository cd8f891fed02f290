package com.galmevio.shifu.data.net.rxjava

import io.reactivex.disposables.Disposable

/**
 * One set of subscriptions shared by the whole app.
 */
object DisposableManager {
    private val disposables = RxCompositeDisposable()

    @JvmStatic
    fun add(disposable: Disposable) = disposables.add(disposable)

    @JvmStatic
    fun dispose() = disposables.dispose()
}
