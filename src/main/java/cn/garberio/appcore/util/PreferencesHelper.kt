/*
 * Wraps the private app_config SharedPreferences with typed setters and getters for String, Int
 * and Boolean values, and each setter opens its own editor.
 */
package cn.garberio.appcore.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's settings on one SharedPreferences file. A key never saved reads as "", 0 or false.
 */
class PreferencesHelper(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences("app_config", Context.MODE_PRIVATE)

    fun saveConfig(key: String, value: String?) {
        // apply() updates the in-memory values at once and writes to disk in the background. A
        // null value makes putString remove the key.
        preferences.edit().putString(key, value).apply()
    }

    fun saveConfig(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    fun saveConfig(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun getStringConfig(key: String): String? = preferences.getString(key, "")

    /**
     * A key saved under another type makes getInt throw ClassCastException rather than return 0.
     */
    fun getIntConfig(key: String): Int = preferences.getInt(key, 0)

    fun getBooleanConfig(key: String): Boolean = preferences.getBoolean(key, false)

    fun clear() {
        preferences.edit().clear().apply()
    }
}
