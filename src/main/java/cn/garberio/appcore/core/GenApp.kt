/*
 * Holds process-wide state. onCreate stores the Application in instance, makes preferencesHelper
 * and registers lifecycle callbacks that keep a list of the activities not yet destroyed. The
 * companion object also carries the shared EventBus, the Moshi for JSON and the signed-in user's
 * session fields. clear() puts those session fields back to their starting values, while type
 * keeps its value. exit() uses the activity list to finish every open screen on a second call
 * within two seconds. instance and preferencesHelper are lateinit, so reading either one before
 * onCreate has run throws.
 */
package cn.garberio.appcore.core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import cn.garberio.appcore.util.PreferencesHelper
import cn.garberio.appcore.util.toast.ToastUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.greenrobot.eventbus.EventBus
import java.math.BigDecimal

/**
 * Base application. The session state of the signed-in user lives in the companion object and is
 * reset by clear(); preferencesHelper keeps what must outlive the process.
 */
open class GenApp : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set first so that GenApp.instance, which CommonUtil uses as its toast context, is ready
        // as soon as the Application exists.
        instance = this
        preferencesHelper = PreferencesHelper(this)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activities.add(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                activities.remove(activity)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    companion object {
        lateinit var instance: GenApp
        var bus: EventBus = EventBus.getDefault()
        /**
         * Moshi asks adapters in the order they were added, so BigDecimal goes to
         * BigDecimalAdapter before the reflective KotlinJsonAdapterFactory can take it. nullSafe
         * turns a JSON null into null without calling the adapter.
         */
        var moshi: Moshi = Moshi.Builder()
            .add(BigDecimal::class.java, BigDecimalAdapter.nullSafe())
            .add(KotlinJsonAdapterFactory())
            .build()
        lateinit var preferencesHelper: PreferencesHelper

        /** 用户id */
        var sUid: Int = 0
        /** 1 采购商, 2 供应商 */
        var type: Int = 1
        var purchaserId: Int = 0
        var tradeType: Int = 0
        var roleType: Int? = null
        var quotaState: Int = 0
        /** 0 未认证 */
        var identi: Int = 0
        var identiPage: Int = 0
        /** true: 个人信息不完整 */
        var isPersonalInfo: Boolean = false
        var businessAuth: Int = -1
        var businessReason: String = ""
        var shopInfo: Boolean = false
        var addGood: Boolean = false
        var supplierName: String = ""
        var orderIndex: String? = null

        private val activities = ArrayList<Activity>()
        private var lastExitTime = 0L

        /**
         * Forgets the signed-in user's session; the chosen type stays.
         */
        fun clear() {
            sUid = 0
            purchaserId = 0
            tradeType = 0
            roleType = null
            quotaState = 0
            identi = 0
            identiPage = 0
            isPersonalInfo = false
            businessAuth = -1
            businessReason = ""
            shopInfo = false
            addGood = false
            supplierName = ""
            orderIndex = null
        }

        /**
         * The first call only asks for a second press; a second call within two seconds finishes
         * every open activity.
         */
        fun exit() {
            val now = System.currentTimeMillis()
            // Example: presses at 10000 ms and 11500 ms are 1500 ms apart, so the second one
            // finishes all activities. A press at 12500 ms after one at 10000 ms only shows the
            // toast again and restarts the two-second window.
            if (now - lastExitTime > 2000) {
                lastExitTime = now
                ToastUtil.showShort("再按一次退出程序")
            } else {
                // Finishes a copy, then empties the list itself, so the destroy callbacks that
                // follow have nothing left to remove.
                ArrayList(activities).forEach { it.finish() }
                activities.clear()
            }
        }
    }

    /**
     * Moshi has no adapter for BigDecimal, which the pojos use for amounts.
     */
    private object BigDecimalAdapter : JsonAdapter<BigDecimal>() {
        override fun fromJson(reader: JsonReader): BigDecimal = BigDecimal(reader.nextString())

        override fun toJson(writer: JsonWriter, value: BigDecimal?) {
            writer.value(value)
        }
    }
}
