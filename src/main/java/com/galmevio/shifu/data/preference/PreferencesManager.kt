/*
 * One delegate factory, text(), serves all six string properties, and each reads and writes the
 * key that matches its property name; city is the only int. Writes go through apply(), which saves
 * asynchronously, and clear() empties the file so every read returns its default.
 */
package com.galmevio.shifu.data.preference

import android.content.Context
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Keeps the profile in the app's SharedPreferences, each value under its property's name.
 */
class PreferencesManager(context: Context) : IPreferencesManager {
    private val preferences = context.getSharedPreferences("profile", Context.MODE_PRIVATE)

    override var firstName by text()
    override var surname by text()
    override var email by text()
    override var phone by text()
    override var birthday by text()
    override var level by text()

    override var city: Int
        get() = preferences.getInt("city", 0)
        set(value) = preferences.edit().putInt("city", value).apply()

    override fun clear() = preferences.edit().clear().apply()

    private fun text() = object : ReadWriteProperty<Any, String> {
        // An unset key returns the empty-string default, not null.
        override fun getValue(thisRef: Any, property: KProperty<*>) = preferences.getString(property.name, "")!!

        override fun setValue(thisRef: Any, property: KProperty<*>, value: String) =
            preferences.edit().putString(property.name, value).apply()
    }
}
