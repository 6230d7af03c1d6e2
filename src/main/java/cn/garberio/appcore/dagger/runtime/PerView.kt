package cn.garberio.appcore.dagger.runtime

import javax.inject.Scope

/**
 * One instance per activity or fragment.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PerView
