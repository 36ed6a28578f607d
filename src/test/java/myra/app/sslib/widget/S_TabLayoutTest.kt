/*
 * Checks S_TabLayout inside a fragment that rebuilds its tabs and pager each time its view is
 * created. It shows each page's title and confirms the page fragment at a position is the one with
 * that position's arguments. It does this first on screen and again after a back-stack round trip
 * has destroyed and recreated the view, which rebinds the same page list.
 */
package myra.app.sslib.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import edu.talrolor.math1.activities.main.MainActivity
import edu.talrolor.math1.idle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class S_TabLayoutTest {

    /** A screen that keeps its pages and puts them in tabs over a pager each time it builds its view. */
    class TabsFragment : Fragment() {
        /**
         * Plain fragments that can be told apart only by the "page" argument.
         */
        val pages = (0..2).map { Triple("Tab $it", Fragment(), Bundle().apply { putInt("page", it) }) }
        lateinit var tabs: S_TabLayout

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            LinearLayout(requireContext()).apply {
                orientation = LinearLayout.VERTICAL
                // A new tab layout and pager are made for every view creation, while pages
                // survives with the fragment.
                tabs = S_TabLayout(context).also { addView(it) }
                val pager = ViewPager2(context).also { addView(it, LinearLayout.LayoutParams(-1, -1)) }
                tabs.initViewPager(pager, pages, this@TabsFragment)
            }
    }

    @Test
    fun eachTabShowsItsTitleAndItsPageAlsoAfterLeavingTheScreenAndComingBack() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = TabsFragment()
        // Hosted on the main activity only to have a running activity; commitNow makes the view
        // exist before the assertions.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        idle()
        assertEquals(listOf("Tab 0", "Tab 1", "Tab 2"), (0..2).map { host.tabs.getTabAt(it)!!.text })
        // The pager tags the fragment of each page "f" and its position.
        fun shown(page: Int) = host.childFragmentManager.findFragmentByTag("f$page")!!.requireArguments().getInt("page")
        // Without smooth scrolling, page 2 is created by the next idle().
        host.tabs.viewPager.setCurrentItem(2, false)
        idle()
        assertEquals(2, shown(2))

        // Replacing the host with a back-stack entry destroys its view, and popping it builds a
        // new one, which starts again at page 0.
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, Fragment()).addToBackStack(null).commit()
        idle()
        activity.supportFragmentManager.popBackStack()
        idle()
        assertEquals(0, shown(0))
    }
}
