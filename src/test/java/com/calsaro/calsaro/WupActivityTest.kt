/*
 * Checks the phone-sending screen: a banner on opening, no navigation for an empty number, and
 * LoadingActivity opened on every send, with a new interstitial requested each time.
 */
package com.calsaro.calsaro

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.google.android.gms.ads.AdView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WupActivityTest {

    /**
     * setup() takes the screen through to resumed; the tests expect the first interstitial to be
     * loaded by then.
     */
    private val activity = Robolectric.buildActivity(WupActivity::class.java).setup().get()

    @Test
    fun opensWithTheBanner() {
        assertTrue(activity.findViewById<LinearLayout>(R.id.adWup).getChildAt(0) is AdView)
    }

    @Test
    fun sendWithAnEmptyPhoneDoesNothing() {
        activity.findViewById<Button>(R.id.btnWupSend).performClick()
        // An empty number starts nothing and leaves the loaded interstitial unshown.
        assertNull(nextStartedClass(activity))
        assertTrue(interstitialOf(activity).isLoaded)
    }

    @Test
    fun sendWithANumberOpensLoadingActivityAfterTheInterstitialOrElseAtOnce() {
        activity.findViewById<EditText>(R.id.edtPhone).setText("5551234")
        // The first send finds an interstitial ready, the second finds the next one still loading.
        repeat(2) {
            activity.findViewById<Button>(R.id.btnWupSend).performClick()
            assertEquals(LoadingActivity::class.java.name, nextStartedClass(activity))
            assertTrue(interstitialOf(activity).isLoading)
        }
        // Idling the main looper completes the pending load.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(interstitialOf(activity).isLoaded)
    }
}
