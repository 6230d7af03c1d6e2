/*
 * Wires dependency injection at startup. The core component is built first and passed into the app
 * component, which then injects this application.
 */
package com.garvonix.zhuling.core

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.dagger.component.DaggerCoreComponent
import com.garvonix.zhuling.di.component.AppComponent
import com.garvonix.zhuling.di.component.DaggerAppComponent

/**
 * The application: builds the app's Dagger graph on the appcore network stack.
 */
class App : GenApp() {

    override fun onCreate() {
        super.onCreate()
        val core = DaggerCoreComponent.builder().build()
        // Kept in a lateinit companion field that activities read to build their components.
        // Reading it before onCreate reaches here throws.
        appComponent = DaggerAppComponent.builder().coreComponent(core).build()
        appComponent.inject(this)
    }

    companion object {
        lateinit var appComponent: AppComponent
    }
}
