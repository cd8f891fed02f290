/*
 * Sends messages and throwables to Logcat under one tag at debug or error level; toCrashlytics
 * instead records a throwable as a non-fatal report in Firebase Crashlytics.
 */
package com.galmevio.shifu.data.utils

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics

object AppLogger {
    private const val TAG = "shifu"

    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
    }

    @JvmStatic
    fun logErr(message: String) {
        Log.e(TAG, message)
    }

    @JvmStatic
    fun e(throwable: Throwable) {
        Log.e(TAG, throwable.toString(), throwable)
    }

    @JvmStatic
    fun toCrashlytics(throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }
}
