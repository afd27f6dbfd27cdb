/*
 * Holds process-wide state, reached through the static instance. That state is the AdsModel set
 * once the config loads and a CakeDatabase opened at startup. onCreate publishes instance first,
 * then seeds the source setting on a first run, then opens the database.
 */
package com.solremex.bake.cakes

import android.app.Application
import android.content.Context
import com.solremex.bake.cakes.database.CakeDatabase
import com.solremex.bake.cakes.model.AdsModel
import com.solremex.bake.cakes.util.AppPrefs

class MyAppication : Application() {

    interface Callback {
        fun onAdClosed()
        fun onAdFailed()
    }

    companion object {
        /**
         * Set in onCreate and never cleared, so it is null only before onCreate runs.
         */
        var instance: MyAppication? = null
    }

    var adsModel: AdsModel? = null
    var database: CakeDatabase? = null

    override fun onCreate() {
        super.onCreate()
        // Set first so that code run by the steps below can already reach the application through
        // instance.
        instance = this
        // The server address is read from the source setting; a new install starts with the default.
        if (AppPrefs.INSTANCE.getPreferenceString(this, AppPrefs.INSTANCE.keySource).isEmpty()) {
            AppPrefs.INSTANCE.putPreferenceString(this, AppPrefs.INSTANCE.keySource, getString(R.string.default_source))
        }
        initialize(this)
    }

    fun initialize(context: Context) {
        // A second call keeps the existing database rather than opening another.
        if (database == null) {
            database = CakeDatabase(context)
        }
    }

    /**
     * The ads service is a stand-in (stubs/), so no interstitial is ever ready and the action runs
     * at once.
     */
    fun showAd(callback: Callback) {
        callback.onAdClosed()
    }

    // Path parts of the server's addresses.
    fun iphone(): String = "iphone"

    fun ungdung(): String = "ungdung"

    fun apdung(): String = "apdung"

    fun quangcao(): String = "quangcao"
}
