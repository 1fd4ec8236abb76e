/*
 * Drives RatingActivity under Robolectric and checks several things: the grade shown on opening,
 * the face and background colours, and what Skip and Submit start and store. Tests share the
 * activity's preferences file through names taken from string resources. They make store addresses
 * openable by registering a handler with the shadow package manager.
 */
package com.calsaro.calsaro

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.widget.Button
import com.dm.emotionrating.library.RatingView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RatingActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences(app.getString(R.string.app_pref_name), Context.MODE_PRIVATE)
    private val ratingKey = app.getString(R.string.rating_value_pref_name)
    private val ratedKey = app.getString(R.string.is_rated_pref_name)
    private val last = LastActivity::class.java.name

    /**
     * setup() runs create, start and resume, so anything the activity reads from preferences on
     * opening is already applied.
     */
    private fun start() = Robolectric.buildActivity(RatingActivity::class.java).setup()

    private fun RatingActivity.ratingView() = findViewById<RatingView>(R.id.ratingView)

    /** Sets the grade, presses Submit and gives what was started, in order (class or address). */
    private fun submit(rating: Int) = start().get().run {
        ratingView().setRating(rating)
        findViewById<Button>(R.id.submitButton).performClick()
        // nextStartedActivity gives the latest start first and null once none remain, hence the
        // reversal. An intent without a component, such as a store address, shows as its data
        // string.
        generateSequence { shadowOf(this).nextStartedActivity }.map { it.component?.className ?: it.dataString }.toList().reversed()
    }

    /**
     * Makes a VIEW intent for this address resolve to a made-up activity, and returns the address
     * for comparison.
     */
    private fun handle(uri: String) = uri.also {
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(it)),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "h"; name = "H" } })
    }

    @Test
    fun opensShowingTheStoredRating() {
        assertEquals(0, start().get().ratingView().currentRating)
        prefs.edit().putInt(ratingKey, 4).commit()
        assertEquals(4, start().get().ratingView().currentRating)
    }

    @Test
    fun pickingAGradeChangesTheFaceAndBackground() {
        val activity = start().get()
        val colors = (1..2).map { rating ->
            activity.ratingView().setRating(rating)
            listOf(R.id.emotionView, R.id.gradientBackgroundView).map { (activity.findViewById<View>(it).background as ColorDrawable).color }
        }
        assertTrue(colors[0][0] != colors[1][0] && colors[0][1] != colors[1][1])
    }

    @Test
    fun skipOpensLastActivity() {
        val activity = start().get()
        activity.findViewById<Button>(R.id.skipButton).performClick()
        assertEquals(last, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun submitWithNoGradeShowsThePromptAndStays() {
        // The stored 4 is loaded on opening, then cleared to 0 before Submit; preferences end with
        // 0 even though nothing opens.
        prefs.edit().putInt(ratingKey, 4).commit()
        assertEquals(emptyList<String>(), submit(0))
        assertEquals(app.getString(R.string.rating_first_msg), ShadowToast.getTextOfLatestToast())
        assertEquals(0, prefs.getInt(ratingKey, -1))
    }

    @Test
    fun submitWithALowGradeStoresItAndOpensLastActivity() {
        assertEquals(listOf(last), submit(2))
        assertEquals(2, prefs.getInt(ratingKey, -1))
        assertFalse(prefs.getBoolean(ratedKey, false))
    }

    @Test
    fun submitWithAHighGradeOpensTheStoreElseTheWebPageElseOnlyLastActivity() {
        // With no handler for either address, grade 5 opens only LastActivity and leaves the rated
        // flag unset.
        assertEquals(listOf(last), submit(5))
        assertFalse(prefs.getBoolean(ratedKey, false))
        val web = handle("http://play.google.com/store/apps/details?id=com.calsaro.calsaro")
        assertEquals(listOf(last, web), submit(4))
        assertTrue(prefs.getBoolean(ratedKey, false))
        // Clearing resets the flag, so the next submit must set it again.
        prefs.edit().clear().commit()
        val market = handle("market://details?id=com.calsaro.calsaro")
        // With both addresses resolvable, the market one is opened, and grade 3 already counts as
        // high.
        assertEquals(listOf(last, market), submit(3))
        assertEquals(3, prefs.getInt(ratingKey, -1))
        assertTrue(prefs.getBoolean(ratedKey, false))
    }

    @Test
    fun comingBackOnceRatedClosesTheScreen() {
        val controller = start()
        // The flag is set after the first resume, so it only takes effect at the next one.
        prefs.edit().putBoolean(ratedKey, true).commit()
        assertFalse(controller.get().isFinishing)
        assertTrue(controller.pause().resume().get().isFinishing)
    }
}
