/*
 * Binds this tab layout to a ViewPager2 whose pages come from a list of (title, fragment, Bundle)
 * triples. initViewPager stores the pager and builds an adapter on the parent fragment's child
 * fragment manager and lifecycle. It optionally selects a starting page and then attaches a
 * TabLayoutMediator. The mediator labels each tab with the adapter's title for that position, so
 * both lateinit fields must be set before any tab is configured.
 */
package myra.app.sslib.widget

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import myra.app.sslib.classes.S_ViewPagerFragmentAdapter

class S_TabLayout : TabLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * lateinit; reading this or viewPagerAdapter before initViewPager throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewPager: ViewPager2
    lateinit var viewPagerAdapter: S_ViewPagerFragmentAdapter

    fun initViewPager(viewPager: ViewPager2, fragmentMap: List<Triple<String, Fragment, Bundle>>,
                      parent: Fragment, tab: Int? = null) {
        // Must be assigned first, because setViewPagerAdapter and setTabLayoutMediator both read
        // this field.
        this.viewPager = viewPager
        // The child manager and lifecycle tie the page fragments to the parent fragment rather
        // than to the activity.
        val fragmentManager = parent.childFragmentManager
        val lifecycle = parent.lifecycle
        setViewPagerAdapter(fragmentMap, fragmentManager, lifecycle)
        // The tab index is applied only after the adapter is set, so it refers to a position in
        // the supplied list.
        tab?.let { this.viewPager.currentItem = it }
        setTabLayoutMediator()
    }

    private fun setViewPagerAdapter(
        fragmentList: List<Triple<String, Fragment, Bundle>>,
        fragmentManager: FragmentManager, lifecycle: Lifecycle
    ) {
        // adapter that supplies the tab fragments to the view pager
        viewPagerAdapter = S_ViewPagerFragmentAdapter(fragmentManager, lifecycle)
        viewPagerAdapter.addFragmentList(fragmentList)
        viewPagerAdapter.notifyDataSetChanged()
        viewPager.adapter = viewPagerAdapter
    }

    private fun setTabLayoutMediator() {
        TabLayoutMediator(this, viewPager,
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                tab.text = viewPagerAdapter.getFragmentTitle(position)
            }).attach()
    }
}
