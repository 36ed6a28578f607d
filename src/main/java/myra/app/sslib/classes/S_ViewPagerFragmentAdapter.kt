package myra.app.sslib.classes

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import android.os.Bundle

import kotlin.Triple

/**
 * @property fragmentList El fragmentList guarda un Triple, un string con el título del tap, un Fragment, un Bundle de sus argumentos.
 */
class S_ViewPagerFragmentAdapter(manager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(manager, lifecycle) {
    /**
     * Each entry holds the tab title, the fragment whose class each page is made of and the Bundle
     * given to that page as arguments in createFragment.
     */
    var fragmentList: MutableList<Triple<String, Fragment, Bundle>> = mutableListOf()

    override fun getItemCount() = fragmentList.size
    /**
     * Returns a new instance of the stored fragment's class, as FragmentStateAdapter expects a fresh
     * fragment for each call, so a page recreated later does not get an already added object.
     */
    override fun createFragment(position: Int): Fragment = getFragment(position).javaClass.getDeclaredConstructor().newInstance().apply {
        arguments = getFragmentArgs(position)
    }


    fun addFragment(item: Triple<String, Fragment, Bundle>) {
        fragmentList.add(item)
    }
    fun addFragmentList(fragmentList: List<Triple<String, Fragment, Bundle>>) {
        for (item in fragmentList) addFragment(item)
    }

    /**
     * Positions match the order of addition; an out-of-range position throws.
     */
    fun getFragmentTitle(position: Int): CharSequence {
        return fragmentList[position].first
    }
    fun getFragment(position: Int): Fragment {
        return fragmentList[position].second
    }
    fun getFragmentArgs(position: Int): Bundle {
        return fragmentList[position].third
    }
}
