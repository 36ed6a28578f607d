/*
 * Covers the home activity and its ties to the two game activities: the home screen with its
 * options and drawer, the launch counter for asking for a review, and the final-achievement badge.
 * It also checks the up button of both game screens. Each test starts from an empty store, so the
 * counter and the badge depend only on what the test stores itself.
 */
package edu.talrolor.math1

import android.graphics.Bitmap
import android.graphics.Canvas
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import edu.talrolor.math1.activities.desafio.DesafioActivity
import edu.talrolor.math1.activities.entrenamiento.EntrenamientoActivity
import edu.talrolor.math1.activities.main.MainActivity
import edu.talrolor.math1.classes.Math1
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenuItem
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun setUp() {
        clearStore()
    }

    private fun start(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        return activity
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun startsOnTheHomeScreenWithItsTwoOptionsAndToolbar() {
        // The test application must be the app's own Math1 class.
        assertTrue(RuntimeEnvironment.getApplication() is Math1)
        val activity = start()
        assertSame(activity.findViewById<Toolbar>(R.id.toolbar), activity.findViewById<View>(R.id.toolbar))
        assertTrue(activity.supportActionBar != null)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.opc1).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.opc2).visibility)
        // Hidden because the cleared store holds no "logrofinal".
        assertEquals(View.GONE, activity.findViewById<View>(R.id.imgLogro).visibility)

        // Native graphics let the view hierarchy draw real pixels; the PNG goes to target/home.png
        // under the working directory and is not asserted on.
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun theOptionsOpenTheChallengeAndTheTraining() {
        val activity = start()
        activity.findViewById<View>(R.id.opc1).performClick()
        // nextStartedActivity takes the intent off the queue, so the second read sees only the
        // second option's intent.
        assertEquals(DesafioActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<View>(R.id.opc2).performClick()
        assertEquals(EntrenamientoActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun eachLaunchCountsUntilTheOneThatAsksForAReview() {
        // The counter rises on each launch until it reaches 4, then stays there: starting at 3
        // stores 4, starting at 4 stores 4. indRateApp keeps the value read before the rise, or 0
        // when there was none.
        for ((before, after) in listOf(null to 1, 2 to 3, 3 to 4, 4 to 4)) {
            clearStore()
            before?.let { store("rateapp", it) }
            val activity = start()
            assertEquals("launch after $before", after, stored("rateapp"))
            assertEquals(before ?: 0, activity.indRateApp)
        }
    }

    @Test
    fun theFinalAchievementShowsOnceTheLastChallengeStoredIt() {
        val desafio = Robolectric.buildActivity(DesafioActivity::class.java).setup().get()
        // Storing the flag through the challenge activity is enough for the next home screen to
        // show the badge.
        desafio.setUltimoLogro()
        idle()
        assertEquals(true, stored("logrofinal"))
        assertEquals(View.VISIBLE, start().findViewById<View>(R.id.imgLogro).visibility)
    }

    @Test
    fun theToolbarIsTheActionBarAndOpensTheDrawerWithItsHomeItem() {
        val activity = start()
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        assertEquals(activity.getString(R.string.app_name), toolbar.title.toString())
        assertTrue(activity.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked)
        // The toolbar's navigation button is its first ImageButton child.
        val up = (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }
        up.performClick()
        val root = activity.window.decorView
        val canvas = Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))
        // Twenty rounds of 50 ms give the drawer about a second of drawn frames to open.
        repeat(20) { idle(50); root.draw(canvas) }  // the drawer slides in as it is drawn
        assertTrue(activity.findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun upInTheChallengeAndTheTrainingGoesBackToTheHome() {
        for (type in listOf(DesafioActivity::class.java, EntrenamientoActivity::class.java)) {
            val activity = Robolectric.buildActivity(type).setup().get()
            idle()
            assertTrue(activity.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
            assertTrue(activity.onOptionsItemSelected(RoboMenuItem(android.R.id.home)))
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(MainActivity::class.java.name, intent.component!!.className)
            // The intent must carry exactly these two flags and no others.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK, intent.flags)
            assertTrue(activity.isFinishing)
        }
    }
}
