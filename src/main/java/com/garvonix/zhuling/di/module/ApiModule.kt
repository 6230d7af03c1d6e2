/*
 * Provides HttpApi by having the injected Retrofit create an implementation of the interface.
 */
package com.garvonix.zhuling.di.module

import com.garvonix.zhuling.model.api.HttpApi
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class ApiModule {

    @Provides
    fun ofRetrofit(retrofit: Retrofit): HttpApi = retrofit.create(HttpApi::class.java)
}
