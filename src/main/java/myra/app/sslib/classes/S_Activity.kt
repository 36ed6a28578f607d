/*
 * Base activity that inflates a layout given at construction and then calls the subclass init
 * hook. It also has helpers for starting activities with optional flags and extras, reading extras
 * back, and adding, replacing or removing fragments. All navTo overloads go through one private
 * starter. All three fragment helpers go through one private transaction builder, which picks its
 * operation from an integer kind.
 */
package myra.app.sslib.classes

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

abstract class S_Activity(val layoutRes: Int) : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutRes)

        // init runs after setContentView, so subclasses can find the views of layoutRes inside it.
        init()
    }

    abstract fun init()


    /* Navigation */
    fun navTo(activity: Class<*>, flags: Int? = null, args: Bundle? = null) {
        navToActivity(activity, args, flags)
    }
    private fun navToActivity(activity: Class<*>, args: Bundle?, flags: Int?) {
        Intent(this, activity).also {
            if (flags != null) {
                it.addFlags(flags)
            }

            if (args != null) {
                it.putExtras(args)
            }

            startActivity(it)
        }
    }
    fun navTo(activity: Class<*>, args: Bundle) {
        navToActivity(activity, args, null)
    }
    fun navTo(activity: Class<*>) {
        navToActivity(activity, null, null)
    }

    fun getArgs(): Bundle? {
        return intent.extras
    }

    public fun <A> getArg(name: String): A? {
        // Returns null when there are no extras or no such key. The cast to A is unchecked, so a
        // wrong type only shows up as ClassCastException where the caller uses the value.
        return getArgs()?.get(name) as A?
    }


    /* Fragments */
    private val fragmentTransactionAdd = 1
    private val fragmentTransactionReplace = 2
    private val fragmentTransactionRemove = 3
    open fun replaceFragment(fragment: Fragment, containerViewId: Int, addToBackStack: Boolean? = true, args: Bundle? = null) {
        setFragmentTransaction(fragmentTransactionReplace, fragment, containerViewId, addToBackStack, args)
    }
    open fun addFragment(fragment: Fragment, containerViewId: Int, addToBackStack: Boolean? = true, args: Bundle? = null) {
        setFragmentTransaction(fragmentTransactionAdd, fragment, containerViewId, addToBackStack, args)
    }
    open fun removeFragment(fragment: Fragment) {
        setFragmentTransaction(fragmentTransactionRemove, fragment, null, false, null)
    }
    /**
     * Add and replace are skipped when containerViewId is null, but the transaction is still
     * committed. Remove ignores the container.
     */
    private fun setFragmentTransaction(fragmentTransactionType: Int, fragment: Fragment, containerViewId: Int?, addToBackStack: Boolean?, args: Bundle?) {
        val transaction = supportFragmentManager.beginTransaction()

        if (args != null) {
            fragment.arguments = args
        }

        if (fragmentTransactionType == fragmentTransactionAdd) {
            if (containerViewId != null) {
                transaction.add(containerViewId, fragment)
            }
        } else if (fragmentTransactionType == fragmentTransactionReplace) {
            if (containerViewId != null) {
                transaction.replace(containerViewId, fragment)
            }
        } else if (fragmentTransactionType == fragmentTransactionRemove) {
            transaction.remove(fragment)
        }

        // Both null and false leave the back stack as it is. True pushes an unnamed entry, so Back
        // reverses this change.
        addToBackStack?.also { if (it) {
            transaction.addToBackStack(null)
        } }

        transaction.commit()
    }
}
