/*
 * Builds CoreComponent by hand from a fresh CoreModule. Each binding sits in a DoubleCheck
 * provider, so its CoreModule method runs once, on the first get, and every later get returns that
 * same instance.
 */
package cn.garberio.appcore.dagger.component

import cn.garberio.appcore.dagger.module.CoreModule
import dagger.internal.DoubleCheck
import javax.inject.Provider
import retrofit2.Retrofit

/**
 * CoreComponent built from CoreModule, in the form Dagger generates; each binding is made once.
 */
class DaggerCoreComponent private constructor(coreModule: CoreModule) : CoreComponent {

    private val okHttpClientProvider = DoubleCheck.provider(Provider { coreModule.ofOkHttpClient() })

    private val moshiProvider = DoubleCheck.provider(Provider { coreModule.ofMoshi() })

    /**
     * The first request for Retrofit also resolves the OkHttp and Moshi providers.
     */
    private val retrofitProvider = DoubleCheck.provider(Provider {
        coreModule.ofRetrofit(okHttpClientProvider.get(), moshiProvider.get())
    })

    override fun retrofit(): Retrofit = retrofitProvider.get()

    class Builder internal constructor() {
        fun build(): CoreComponent = DaggerCoreComponent(CoreModule())
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
