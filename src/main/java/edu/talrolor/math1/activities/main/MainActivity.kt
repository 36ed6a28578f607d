/*
 * Runs the home screen: init reads a stored launch counter and then wires the toolbar, drawer and
 * navigation host. Every DataStore access runs in lifecycleScope, and results come back through
 * callbacks rather than return values. Fragment-facing calls from MainFragmentsActions either read
 * a cached achievement flag or open another activity.
 */
package edu.talrolor.math1.activities.main

import android.view.Menu
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController

import com.google.android.material.navigation.NavigationView

import edu.talrolor.math1.R
import edu.talrolor.math1.activities.desafio.DesafioActivity
import edu.talrolor.math1.activities.entrenamiento.EntrenamientoActivity

import kotlinx.coroutines.launch

import myra.app.sslib.classes.S_Activity
import myra.app.sslib.classes.S_AppReviewManager
import myra.app.sslib.classes.S_DataStore

const val RATE_APP = "rateapp"
const val ULTIMO_LOGRO = "logrofinal"

class MainActivity : S_Activity(R.layout.activity_main), MainFragmentsActions {

    private lateinit var appBarConfiguration: AppBarConfiguration

    /**
     * Stays null until the first counter value arrives; afterwards the guard in
     * actionDataStoreIndRateApp ignores any further deliveries.
     */
    var indRateApp : Int? = null

    /**
     * Null means not yet read; once set, later lookups skip DataStore.
     */
    var ultimoLogroDesbloqueado : Boolean? = null

    val dataStore = S_DataStore(this)

    /**
     * Stored 0, 1 or 2 is rewritten as 1, 2 or 3; stored 3 builds the review manager and writes 4;
     * 4 or more writes nothing.
     */
    val numMostrarRateApp = 3

    override fun init() {
        dataStoreGetStoreIndRateApp(::actionDataStoreIndRateApp)
        setAppBar()
    }

    private fun dataStoreGetStoreIndRateApp(action: (Int?) -> Unit) {
        lifecycleScope.launch {
            dataStore.getData<Int>(RATE_APP) {
                action(it)
            }
        }
    }

    // Counts launches and asks for a review once the counter reaches numMostrarRateApp
    private fun actionDataStoreIndRateApp(num: Int?) {
        // A missing key arrives as null and counts as 0.
        var cont = num ?: 0
        if (indRateApp == null) {
            indRateApp = cont
            if (cont < numMostrarRateApp) {
                dataStoreSetStoreIndRateApp(++cont)
            } else if (cont == numMostrarRateApp) {
                // Storing 4 right after means this branch fires on one launch only.
                S_AppReviewManager(this)
                dataStoreSetStoreIndRateApp(++cont)
            }
        }
    }

    private fun dataStoreSetStoreIndRateApp(num: Int) {
        lifecycleScope.launch {
            dataStore.setData(RATE_APP, num)
        }
    }

    /**
     * With a cached value the callback runs at once; otherwise it runs later, inside the
     * coroutine.
     */
    override fun getUltimoLogroDesbloqueado(action: (Boolean) -> Unit) {
        if (ultimoLogroDesbloqueado == null) {
            dataStoreGetUltimoLogroDesbloqueado(action)
        } else {
            action(ultimoLogroDesbloqueado!!)
        }
    }

    private fun dataStoreGetUltimoLogroDesbloqueado(action: (Boolean) -> Unit) {
        lifecycleScope.launch {
            dataStore.getData<Boolean>(ULTIMO_LOGRO) { conseguido ->
                ultimoLogroDesbloqueado = conseguido?: false
                action(ultimoLogroDesbloqueado!!)
            }
        }
    }

    override fun btnEntrenamientoOnClick(view: View) { navTo(EntrenamientoActivity::class.java) }

    override fun btnDesafioOnClick(view: View) { navTo(DesafioActivity::class.java) }

    fun setAppBar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        val drawerLayout: DrawerLayout = findViewById(R.id.drawer_layout)
        val navView: NavigationView = findViewById(R.id.nav_view)
        val navController = findNavController(R.id.main_nav_host_fragment)
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        appBarConfiguration = AppBarConfiguration.Builder(setOf(R.id.nav_home ))
            .setOpenableLayout(drawerLayout)
            .setFallbackOnNavigateUpListener{false}
            .build()
        setupActionBarWithNavController(navController, appBarConfiguration)
        navView.setupWithNavController(navController)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.main_nav_host_fragment)
        // Tries the navigation graph first and falls back to the default handling.
        return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
    }
}
