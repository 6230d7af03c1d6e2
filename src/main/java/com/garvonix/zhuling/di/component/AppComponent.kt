/*
 * Builds the application-wide Dagger graph from ApiModule plus what CoreComponent exposes, fills
 * App's injected members, and offers HttpApi to components that depend on it.
 */
package com.garvonix.zhuling.di.component

import cn.garberio.appcore.dagger.component.CoreComponent
import cn.garberio.appcore.dagger.runtime.PerApplication
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.module.ApiModule
import com.garvonix.zhuling.model.api.HttpApi
import dagger.Component

@PerApplication
@Component(
    modules = [ApiModule::class],
    dependencies = [CoreComponent::class]
)
interface AppComponent {
    fun httpApi(): HttpApi

    fun inject(app: App)
}
