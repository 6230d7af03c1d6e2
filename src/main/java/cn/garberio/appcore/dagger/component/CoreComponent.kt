package cn.garberio.appcore.dagger.component

import cn.garberio.appcore.dagger.module.CoreModule
import dagger.Component
import retrofit2.Retrofit
import javax.inject.Singleton

/**
 * The network stack the app's components depend on.
 */
@Singleton
@Component(modules = [CoreModule::class])
interface CoreComponent {
    fun retrofit(): Retrofit
}
