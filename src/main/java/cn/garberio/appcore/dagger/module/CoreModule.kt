/*
 * Supplies the network stack: one OkHttpClient carrying RetrofitInterceptor, the Moshi from
 * GenApp, and a Retrofit that joins the two, returns RxJava 2 types and converts JSON with that
 * Moshi.
 */
package cn.garberio.appcore.dagger.module

import cn.garberio.appcore.BuildConfig
import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.network.RetrofitInterceptor
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import javax.inject.Singleton

/**
 * OkHttp with the token interceptor, GenApp's Moshi, and Retrofit on the server's base URL:
 * BuildConfig.END_POINT, unless the system property END_POINT names another.
 */
@Module
class CoreModule {

    @Provides
    @Singleton
    fun ofOkHttpClient(): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(RetrofitInterceptor)
        .build()

    @Provides
    @Singleton
    fun ofMoshi(): Moshi = GenApp.moshi

    /**
     * An END_POINT system property set before the first Retrofit is built wins over
     * BuildConfig.END_POINT. Retrofit rejects a base URL that does not end in a slash.
     */
    @Provides
    @Singleton
    fun ofRetrofit(client: OkHttpClient, moshi: Moshi): Retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("END_POINT") ?: BuildConfig.END_POINT)
        .client(client)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()
}
