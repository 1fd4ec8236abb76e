/*
 * Opened by the first sign-in problem card; an empty AppCompatActivity.
 */
package com.calsaro.calsaro

import android.support.v7.app.AppCompatActivity

class PasswordActivity : AppCompatActivity()
