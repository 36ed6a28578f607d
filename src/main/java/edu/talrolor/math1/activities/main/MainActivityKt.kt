@file:JvmName("MainActivityKt")

package edu.talrolor.math1.activities.main

/**
 * These strings are the stored keys; changing them orphans values saved under the old keys.
 */
const val RATE_APP = "rateapp"
const val ULTIMO_LOGRO = "logrofinal"
