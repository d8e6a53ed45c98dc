package com.dorrilor.avisclickngo

import com.dorrilor.avisclickngo.Activities.SplashActivity

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The start (README): the backend stand-in, then SplashActivity in Robolectric, following the
 * app's own navigation and printing each screen it reaches. Run with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        println("backend stand-in at " + Host.startBackend())
        var activity: android.app.Activity? = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        while (activity != null) {
            println(Host.screen(activity))
            activity = Host.next()
        }
    }
}
