/*
 * Checks that the sign-in problem screen shows a banner, keeps an interstitial loading and opens
 * its own screen for each card. The helpers are shared with WupActivityTest. They reach the
 * screen's private interstitial by reflection and read the class of the next started activity.
 */
package com.calsaro.calsaro

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The interstitial that an ad screen keeps in its private mInterstitialAd. */
fun interstitialOf(activity: Activity) =
        activity.javaClass.getDeclaredField("mInterstitialAd").apply { isAccessible = true }.get(activity) as InterstitialAd

/**
 * Gives null when nothing was started; each call consumes one start.
 */
fun nextStartedClass(activity: Activity) = shadowOf(activity).nextStartedActivity?.component?.className

@RunWith(RobolectricTestRunner::class)
class SignInProblemActivityTest {

    /**
     * The activity is only created, not started or resumed, so the first interstitial has not
     * finished loading.
     */
    private val activity = Robolectric.buildActivity(SignInProblemActivity::class.java).create().get()

    @Test
    fun opensWithTheBannerAndAnInterstitialLoading() {
        assertTrue(activity.findViewById<LinearLayout>(R.id.adSingIn).getChildAt(0) is AdView)
        assertTrue(interstitialOf(activity).isLoading)
    }

    @Test
    fun eachCardOpensItsScreenAfterTheInterstitialWhenOneIsReadyElseAtOnce() {
        // Runs the posted load completion, so the first card finds an interstitial loaded.
        shadowOf(Looper.getMainLooper()).idle()
        mapOf(R.id.cvForgetOne to PasswordActivity::class.java,
                R.id.cvForgetTwo to EmailPasswordActivity::class.java,
                R.id.cvForgetThree to EmailActivity::class.java,
                R.id.cvForgetOther to OtherForgotActivity::class.java).forEach { (card, screen) ->
            // The first tap finds an interstitial ready, the others find the next one still loading.
            activity.findViewById<View>(card).performClick()
            assertEquals(screen.name, nextStartedClass(activity))
            // Each tap begins loading a fresh interstitial.
            assertTrue(interstitialOf(activity).isLoading)
        }
    }
}
