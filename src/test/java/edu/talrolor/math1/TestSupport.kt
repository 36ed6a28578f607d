package edu.talrolor.math1

import android.os.Looper
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.S_DataStore
import java.time.Duration

/** Runs the main looper on for the given time, so posts, animations, timers and the store finish. */
fun idle(millis: Long = 0) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    // DataStore answers from its own threads: give them a moment and run what they posted.
    repeat(10) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** The store lives on across the tests of one JVM: each test starts from an empty one. */
fun clearStore() {
    runBlocking { with(S_DataStore) { RuntimeEnvironment.getApplication().dataStore.edit { it.clear() } } }
}
