/*
 * Shows an emotion rating widget, saves the submitted rating in private SharedPreferences, and
 * routes the user by its value. A rating of zero only shows a prompt, 3 or more opens this app's
 * store listing (the market URI first, then a web page if nothing handles it), and any other value
 * goes to LastActivity. Moving the rating updates the emotion face and the gradient background
 * together. After a store page is launched, an is-rated flag is saved, and onResume reads that
 * flag to close this screen on later returns.
 */
package com.calsaro.calsaro

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.WindowManager
import android.widget.Button
import android.widget.Toast

import com.dm.emotionrating.library.EmotionView
import com.dm.emotionrating.library.GradientBackgroundView
import com.dm.emotionrating.library.RatingView

class RatingActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate, which the lifecycle runs before onResume reads it.
     */
    private lateinit var sharedPref: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rating)
        sharedPref = getSharedPreferences(getString(R.string.app_pref_name), Context.MODE_PRIVATE)

        // Allows the window's content to be laid out beyond the normal screen bounds, such as
        // behind the system bars.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        // Restores the last submitted rating; when none was saved the default 0 matches the value
        // submit treats as "no rating chosen".
        findViewById<RatingView>(R.id.ratingView).setRating(sharedPref.getInt(getString(R.string.rating_value_pref_name), 0))
        findViewById<RatingView>(R.id.ratingView).setRatingChangeListener { emotion, label ->
            findViewById<EmotionView>(R.id.emotionView).setRating(emotion, label)
            findViewById<GradientBackgroundView>(R.id.gradientBackgroundView).changeBackground(emotion, label)
        }

        findViewById<Button>(R.id.skipButton).setOnClickListener {
            goToLast()
        }
        findViewById<Button>(R.id.submitButton).setOnClickListener {
            val rating = findViewById<RatingView>(R.id.ratingView).currentRating
            // Saved before branching, so a 0 or a low rating is also remembered and restored on
            // the next visit.
            with(sharedPref.edit()) {
                putInt(getString(R.string.rating_value_pref_name), rating)
                apply()
            }
            when {
                // Example: submitting 0 shows the toast and stays here, 2 goes to LastActivity,
                // and 4 tries the store.
                rating == 0 -> { Toast.makeText(this, getString(R.string.rating_first_msg), Toast.LENGTH_LONG).show() }
                rating >= 3 -> {
                    val goToMarket = Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.calsaro.calsaro"))

                    // NEW_DOCUMENT with MULTIPLE_TASK opens the store in its own task, and
                    // NO_HISTORY keeps it off the back stack once the user leaves it.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK)

                    // A null result means no installed app handles the market URI; checking first
                    // avoids the exception startActivity would throw.
                    if (goToMarket.resolveActivity(packageManager) != null) {
                        goToLast()
                        startActivity(goToMarket)
                        with(sharedPref.edit()) {
                            putBoolean(getString(R.string.is_rated_pref_name), true)
                            apply()
                        }
                    } else {
                        // No store app installed, fall back to the web page
                        val rateStr = "http://play.google.com/store/apps/details?id=com.calsaro.calsaro"
                        val goToWeb = Intent(Intent.ACTION_VIEW, Uri.parse(rateStr))
                        if (goToWeb.resolveActivity(packageManager) != null) {
                            goToLast()
                            startActivity(goToWeb)
                            with(sharedPref.edit()) {
                                putBoolean(getString(R.string.is_rated_pref_name), true)
                                apply()
                            }
                        } else {
                            // Neither the store nor a browser can open the page, so the is-rated
                            // flag stays false and this screen is not closed automatically later.
                            goToLast()
                        }
                    }
                }
                else -> goToLast()
            }
        }
    }

    /**
     * Starts LastActivity without finishing this one, so this activity stays on the back stack.
     */
    private fun goToLast() {
        startActivity(Intent(this, LastActivity::class.java))
    }

    /**
     * Runs on every return to the foreground; once a store launch has set the flag, the activity
     * closes itself instead of asking again.
     */
    override fun onResume() {
        super.onResume()
        val rated = sharedPref.getBoolean(getString(R.string.is_rated_pref_name), false)
        if (rated)
            finish()
    }
}
