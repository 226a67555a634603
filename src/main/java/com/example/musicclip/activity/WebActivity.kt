/*
 * Shows the privacy policy or the user agreement in a WebView with JavaScript turned on, chosen by
 * the "title" extra. onCreate fills the language and channel slots of the matching URL template,
 * sets the header text from string resources and loads the page. getUmengChannel supplies the
 * channel from the application's manifest meta-data.
 */
package com.example.musicclip.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View
import app.databinding.WebBinding
import androidx.appcompat.app.AppCompatActivity
import com.example.musicclip.BaseApp
import com.ralbenex.accountservices.net.NetConfig
import com.quanzhan.musicclip.R

class WebActivity : AppCompatActivity() {
    lateinit var binding: WebBinding

    /**
     * Each template has two %s slots, filled in order with the language code and the channel. For
     * example, zh and a channel value c give ...language=zh&channelNo=c.
     */
    var privacyUrl =
        NetConfig.address("https://privacy.vendor.example") + "/app/privacy?name=sample-audio-edit&os=android&language=%s&channelNo=%s"
    var agreementUrl =
        NetConfig.address("https://privacy.vendor.example") + "/app/userAgreement?name=sample-audio-edit&os=android&language=%s&channelNo=%s"

    private fun onBackClick(view: View) {
        finish()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WebBinding.inflate(layoutInflater)

        setContentView(binding.root)

        val title: String? = intent.getStringExtra("title")

        binding.webView.settings.setJavaScriptEnabled(true)

        val umengChannel = getUmengChannel(this@WebActivity)

        // Kotlin's String?.equals is null-safe, so a missing title returns false and the user
        // agreement is shown.
        if (title.equals("隐私政策")) {
            binding.tvTitle.text = getString(R.string.privacy_policy)

            if (BaseApp.simplifiedChinese) {
                privacyUrl = String.format(privacyUrl, "zh", umengChannel)
            } else {
                privacyUrl = String.format(privacyUrl, "en", umengChannel)
            }
            binding.webView.loadUrl(privacyUrl)
        } else {
            binding.tvTitle.text = getString(R.string.user_agreement)

            if (BaseApp.simplifiedChinese) {
                agreementUrl = String.format(agreementUrl, "zh", umengChannel)
            } else {
                agreementUrl = String.format(agreementUrl, "en", umengChannel)
            }
            binding.webView.loadUrl(agreementUrl)
        }

        binding.ivBack.setOnClickListener {
            onBackClick(it)
        }
    }


    /**
     * Returns null when the application has no meta-data bundle or no UMENG_CHANNEL entry. It also
     * returns null when the lookup of its own package throws NameNotFoundException, which is
     * caught and printed.
     */
    fun getUmengChannel(ctx: Context): String? {
        var channel: String? = null
        try {
            val packageManager = ctx.packageManager
            val appInfo =
                packageManager.getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA)
            channel = appInfo.metaData?.getString("UMENG_CHANNEL")
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // Logged on every call, including when channel is null.
        Log.e("test", "=====>" + channel)
        return channel
    }
}
