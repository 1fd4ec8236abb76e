/*
 * Shows a banner ad and preloads an interstitial ad, then waits for the send button. The button
 * proceeds only when the phone field has text, showing the interstitial if it is ready and
 * otherwise going straight on. Both that path and the ad's close callback end in goToNext, which
 * requests a fresh interstitial if needed and starts LoadingActivity.
 */
package com.calsaro.calsaro

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

class WupActivity : AppCompatActivity() {

    private lateinit var mInterstitialAd: InterstitialAd

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wup)


        val adView = AdView(this)
        adView.adSize = AdSize.SMART_BANNER
        adView.adUnitId = "ca-app-pub-0000000000000000/" + getString(R.string.ic_launcher_transparent_b)
        adView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        findViewById<LinearLayout>(R.id.adWup).addView(adView)
        adView.loadAd(ConsentSDK.getAdRequest(this))

        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = "ca-app-pub-0000000000000000/" + getString(R.string.ic_launcher_transparent_i)
        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdClosed() {
                goToNext()
            }

        }
        mInterstitialAd.loadAd(ConsentSDK.getAdRequest(this))

        findViewById<Button>(R.id.btnWupSend).setOnClickListener {
            val text = findViewById<EditText>(R.id.edtPhone).text
            // Empty input does nothing and shows no message; whitespace counts as text, so " "
            // passes.
            if (text.isNotEmpty()) {
                showInterstitial()
            }
        }

    }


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
        // No extras are attached, so the entered phone number is not passed on to LoadingActivity.
        startActivity(Intent(this, LoadingActivity::class.java))
    }
}
