/*
 * Reads and writes single values in a Preferences DataStore reached through a Context extension
 * property. getData and setData both turn a name into a key with getPreferencesKey, doing nothing
 * if it returns null. getData passes each value from a mapped flow to a callback, and setData
 * writes inside an edit transaction.
 */
package myra.app.sslib.classes

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlin.reflect.KClass

/**
 * File name handed once to preferencesDataStore below.
 */
const val DATASTORE_DEFAULT_NAME = "appdata"
class S_DataStore(val context: Context) {
    /**
     * Never returns on its own, because DataStore's data flow keeps emitting; the action runs once
     * per emission, receiving null while the key is unset.
     */
    suspend fun <T> getData(key: String, action: (T?)->Unit){
        getPreferencesKey<T>(key)?.let {preferencesKey ->
            getFlow(preferencesKey).collect {
                action.invoke(it)
            }
        }
    }
    /**
     * Suspends until the edit transaction has been persisted.
     */
    suspend fun <T> setData(key: String, value: T){
        getPreferencesKey<T>(key)?.let { preferencesKey ->
            context.dataStore.edit {  preferences->
                preferences[preferencesKey] = value
            }
        }
    }
    companion object{
        /**
         * The preferencesDataStore delegate yields one shared DataStore instance for this file
         * name.
         */
        val Context.dataStore: DataStore<Preferences> by preferencesDataStore(DATASTORE_DEFAULT_NAME)
    }
    // The key type is always resolved as Int
    private fun <T> getPreferencesKey(name:String): Preferences.Key<T>? {
        val keyClass: KClass<*> = Int::class
        return when (keyClass) {
            Int::class -> {
                intPreferencesKey(name)
            }
            Boolean::class -> {
                booleanPreferencesKey(name)
            }
            Long::class -> {
                longPreferencesKey(name)
            }
            Float::class -> {
                floatPreferencesKey(name)
            }
            String::class -> {
                stringPreferencesKey(name)
            }
            else -> null
        } as Preferences.Key<T>?
    }
    /**
     * Maps each full Preferences snapshot to the single value stored under the key.
     */
    private fun <T> getFlow(preferencesKey: Preferences.Key<T>): Flow<T?> {
        return context.dataStore.data.map {preferences ->
            preferences[preferencesKey]
        }
    }
}
