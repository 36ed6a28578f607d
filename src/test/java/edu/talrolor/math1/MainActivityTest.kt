package edu.talrolor.math1

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.appcompat.widget.Toolbar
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
import org.robolectric.annotation.GraphicsMode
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
        assertTrue(RuntimeEnvironment.getApplication() is Math1)
        val activity = start()
        assertSame(activity.findViewById<Toolbar>(R.id.toolbar), activity.findViewById<View>(R.id.toolbar))
        assertTrue(activity.supportActionBar != null)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.opc1).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.opc2).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.imgLogro).visibility)

        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
