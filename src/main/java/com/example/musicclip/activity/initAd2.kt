/*
 * Start screen that either moves on to NewMainActivity or, under one condition, shows an ad in
 * id_content. When BaseApp.isEnabled() is true it moves on at once; otherwise it passes two
 * callbacks to JniLib.m.
 */
package com.example.musicclip.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ralbenex.accountservices.JniLib
import com.example.musicclip.BaseApp
import com.example.musicclip.oss.TrailTimesAdUtils
import com.quanzhan.musicclip.R

public class initAd2 : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_init_ad2)
        if (BaseApp.isEnabled()) {
            startMainActivity()
        } else {
            // First callback may show an ad in the content container, second one goes straight on
            JniLib.m(this@initAd2, {
                // The ad is tried only while TrailTimesAdUtils.OSStartUpTimes is zero or negative;
                // this branch does not call startMainActivity itself.
                if (TrailTimesAdUtils.OSStartUpTimes <= 0) {

                    BaseApp.umengAdInterface.showAd(this@initAd2, R.id.id_content)

                } else {

                    startMainActivity()
                }
            }, {
                startMainActivity()
            })
        }

    }

    fun startMainActivity() {
        startActivity(Intent(this, NewMainActivity::class.java))

        // finish() removes this screen from the back stack, so going back from the main screen
        // does not return here.
        finish()
    }

}
