package cn.garberio.appcore.dagger.runtime

import javax.inject.Scope

/**
 * One instance for the whole application.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PerApplication
