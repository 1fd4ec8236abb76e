/*
 * Shows a banner ad, preloads an interstitial ad and offers four cards that each lead to a
 * different sign-in recovery screen. A tap stores the card in cv and shows the interstitial if it
 * is ready; otherwise it navigates at once. Navigation happens in goToNext, called either from the
 * ad's close callback or directly, and it maps the stored card's id to an activity. goToNext also
 * requests a new interstitial when none is loading or loaded, so a later tap can show one.
 */
package com.calsaro.calsaro

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.CardView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

class SignInProblemActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Created in onCreate before any card listener is attached, so clicks always find it
     * initialized.
     */
    private lateinit var mInterstitialAd: InterstitialAd
    /**
     * Last tapped card; kept as a field because navigation may run later from onAdClosed and must
     * still know which card was chosen.
     */
    private var cv: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_in_problem)

        val adView = AdView(this)
        adView.adSize = AdSize.SMART_BANNER
        adView.adUnitId = "ca-app-pub-0000000000000000/" + getString(R.string.ic_launcher_transparent_b)
        adView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        findViewById<LinearLayout>(R.id.adSingIn).addView(adView)
        adView.loadAd(ConsentSDK.getAdRequest(this))

        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = "ca-app-pub-0000000000000000/" + getString(R.string.ic_launcher_transparent_i)
        // Closing the ad is what continues navigation, so the user reaches the chosen screen only
        // after dismissing it.
        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdClosed() {
                goToNext()
            }

        }
        mInterstitialAd.loadAd(ConsentSDK.getAdRequest(this))

        findViewById<CardView>(R.id.cvForgetOne).setOnClickListener(this)
        findViewById<CardView>(R.id.cvForgetTwo).setOnClickListener(this)
        findViewById<CardView>(R.id.cvForgetThree).setOnClickListener(this)
        findViewById<CardView>(R.id.cvForgetOther).setOnClickListener(this)

    }


    /**
     * If the ad is still loading or failed to load, the ad is skipped instead of waited for.
     */
    private fun showInterstitial() {
        if (mInterstitialAd.isLoaded) {
            mInterstitialAd.show()
        } else {
            goToNext()
        }
    }

    private fun goToNext() {
        // Prepare the next interstitial
        if (!mInterstitialAd.isLoading && !mInterstitialAd.isLoaded) {
            mInterstitialAd.loadAd(ConsentSDK.getAdRequest(this))
        }
        // The type check also rejects null, so nothing starts if no card has been tapped.
        if (cv is CardView) {
            when ((cv as CardView).id) {
                R.id.cvForgetOne -> {
                    startActivity(Intent(this, PasswordActivity::class.java))
                }
                R.id.cvForgetTwo -> {
                    startActivity(Intent(this, EmailPasswordActivity::class.java))
                }
                R.id.cvForgetThree -> {
                    startActivity(Intent(this, EmailActivity::class.java))
                }
                else -> {
                    startActivity(Intent(this, OtherForgotActivity::class.java))
                }
            }
        }
    }

    override fun onClick(v: View?) {
        cv = v
        showInterstitial()
    }
}
