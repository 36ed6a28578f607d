/*
 * Application subclass that initializes the Ad library when it is created.
 */
package edu.talrolor.math1.classes

import android.app.Application
import myra.app.ads.Ad

class Math1: Application() {
    override fun onCreate() {
        super.onCreate();
        Ad.initialize(this)
    }
}
