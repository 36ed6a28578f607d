package edu.talrolor.math1

import android.media.SoundPool
import android.app.Activity
import android.os.Looper
import android.widget.Button
import android.widget.ImageView
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import edu.talrolor.math1.activities.ejercicios_base.EjerciciosBaseActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import myra.app.sslib.classes.S_DataStore
import myra.app.sslib.classes.S_SoundMap
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper on for the given time, so posts, animations, timers and the store finish. */
fun idle(millis: Long = 0) {
    // Advances the clock by millis and runs whatever falls due within that time.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    // DataStore answers from its own threads: give them a moment and run what they posted.
    repeat(10) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** The store lives on across the tests of one JVM: each test starts from an empty one. */
fun clearStore() {
    // Uses the same delegate-held dataStore as the app, so the clear reaches what the activities
    // read.
    runBlocking { with(S_DataStore) { RuntimeEnvironment.getApplication().dataStore.edit { it.clear() } } }
}

/** Whether the activity's sound map has played the sound of that name. */
fun played(activity: EjerciciosBaseActivity, name: String): Boolean {
    // soundPool is private in S_SoundMap, so it is read by reflection; renaming that field breaks
    // this.
    val field = S_SoundMap::class.java.getDeclaredField("soundPool").apply { isAccessible = true }
    return shadowOf(field.get(activity.soundMap) as SoundPool).wasResourcePlayed(resId(name, "raw"))
}

/** The drawable resource an image view shows. */
fun drawableOf(view: ImageView) = shadowOf(view.drawable).createdFromResId

/**
 * Returns 0 for an unknown name and type, so a missing resource fails the comparison instead of
 * throwing.
 */
fun resId(name: String, type: String) = RuntimeEnvironment.getApplication().let { it.resources.getIdentifier(name, type, it.packageName) }

fun drawableId(name: String) = resId(name, "drawable")

/** The three answer options of an exercise screen. */
fun Activity.optionButtons(): List<Button> = listOf(R.id.opcRes1, R.id.opcRes2, R.id.opcRes3).map { findViewById(it) }

/** The fragment on screen in the activity's navigation host. */
fun FragmentActivity.current(): Fragment =
    (supportFragmentManager.fragments.first() as NavHostFragment).childFragmentManager.primaryNavigationFragment!!

/**
 * The nav host must be the activity's first fragment.
 */
fun FragmentActivity.nav() = (supportFragmentManager.fragments.first() as NavHostFragment).navController

/** Runs the main looper one task at a time until the condition holds: to see what idle() runs past. */
fun stepUntil(condition: () -> Boolean) {
    // Gives up after 500 tasks.
    repeat(500) {
        if (condition()) return
        shadowOf(Looper.getMainLooper()).runOneTask()
    }
    throw AssertionError("never came to pass")
}

/** A value in the app's store, looked up by its key's name whatever its type. */
fun stored(key: String): Any? = runBlocking {
    // first() reads a single snapshot of the store.
    with(S_DataStore) { RuntimeEnvironment.getApplication().dataStore.data.first() }.asMap().entries
        .firstOrNull { it.key.name == key }?.value
}

fun store(key: String, value: Int) {
    // Writes an Int key directly, the same type of key S_DataStore uses.
    runBlocking { with(S_DataStore) { RuntimeEnvironment.getApplication().dataStore.edit { it[intPreferencesKey(key)] = value } } }
}
