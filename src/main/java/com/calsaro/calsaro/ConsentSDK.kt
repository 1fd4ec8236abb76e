/*
 * Supplies the ad request for ad loads: a new, default-built AdRequest on every call.
 */
package com.calsaro.calsaro

import android.content.Context

import com.google.android.gms.ads.AdRequest

/** Nothing in the app records a consent, so every ad request is a plain one. */
object ConsentSDK {

    fun getAdRequest(context: Context): AdRequest = AdRequest.Builder().build()
}
