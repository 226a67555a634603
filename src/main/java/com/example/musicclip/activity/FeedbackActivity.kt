/*
 * Collects user feedback. A spinner picks one of three categories, the text field must hold at
 * least 50 characters, and submit hands the category and text to sendFeedbackEmail, which opens a
 * mail app through a mailto intent. A counter shows the current length against 50. The shown email
 * address is copied to the clipboard when tapped, or when no mail app can take the intent.
 * onCreate must fill spList before initViews builds the spinner adapter from it.
 */
package com.example.musicclip.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.blankj.utilcode.util.AppUtils
import com.quanzhan.musicclip.R
import app.databinding.FeedbackBinding
import app.audio.KeyboardHeightWatcher
import app.audio.ToastUtil

class FeedbackActivity :AppCompatActivity() {

    /**
     * Updated in onTextChanged and shown by afterTextChanged, so the counter reads the new length
     * after each edit.
     */
    private var currentLength:Int=0
    private lateinit var binding:FeedbackBinding
    private lateinit var rootLayout:LinearLayout
    private lateinit var currentLengthView:TextView
    private lateinit var emailView:TextView
    private lateinit var contentEditText:EditText
    private lateinit var feedbackSpinner: Spinner
    private lateinit var submitButton:Button
    private lateinit var spAdapter: ArrayAdapter<String>
    private lateinit var spList:Array<String>
    private lateinit var learnMoreView:TextView


    private fun copyEmailToClipboard(){
        val clipboard=getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip= ClipData.newPlainText("Label",emailView.text.toString())
        clipboard.setPrimaryClip(clip)
        ToastUtil.showMessage(getString(R.string.CopySuccess))

    }

    fun sendFeedbackEmail(title:String, content:String) {
        val appName = AppUtils.getAppName()
        // The category is appended directly to the app name, with no separator.
        val subject = "$appName$title"
        val text = getString(R.string.DownloadChannels)+"：google \n ${getString(R.string.FeedbackContent)} \n $content"

        // startActivity throws when no app handles mailto. The catch then falls back to copying
        // the address, so the user can write the mail themselves.
        try {
            val uri = Uri.parse("mailto:feedback@mail.example")
            val intent = Intent(Intent.ACTION_SENDTO, uri).apply {
                putExtra(Intent.EXTRA_SUBJECT, subject)
                putExtra(Intent.EXTRA_TEXT, text)
            }
            startActivity(intent)
        } catch (e:Exception) {
            // 如果没有找到邮件客户端，可以显示错误信息或复制邮件内容
            copyEmailToClipboard()
        }
    }

    private fun showHintPopup() {
        KeyboardHeightWatcher(this).also {
            it.watchKeyboardHeight(rootLayout,submitButton)
        }
    }

    private fun initViews() {
        rootLayout=findViewById(R.id.ll_root)
        currentLengthView=findViewById<TextView>(R.id.tv_currentLength)
        emailView=findViewById<TextView>(R.id.tv_email)
        contentEditText=findViewById<EditText>(R.id.et_content)
        submitButton=findViewById<Button>(R.id.bt_submit)
        feedbackSpinner=findViewById<Spinner>(R.id.sp_feedback)
        learnMoreView=findViewById<TextView>(R.id.tv_learnMore)
        spAdapter=ArrayAdapter<String>(this@FeedbackActivity, R.layout.spinner_item,spList)
        feedbackSpinner.adapter=spAdapter

        feedbackSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }

        // beforeTextChanged still shows the previous length; the new length appears once
        // afterTextChanged runs.
        contentEditText.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                currentLengthView.text="$currentLength"+"/50"
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                currentLength=contentEditText.length()
            }

            override fun afterTextChanged(s: Editable?) {
                currentLengthView.text="$currentLength"+"/50"
            }
        })

       emailView.setOnClickListener {
           copyEmailToClipboard()
       }

        learnMoreView.setOnClickListener {
            startActivity(Intent(this@FeedbackActivity,UserServiceTermActivity::class.java))
        }

       submitButton.setOnClickListener {
           // The 50-character minimum matches the "/50" counter; shorter text only shows a toast.
           if (contentEditText.text.length < 50) {
               ToastUtil.showMessage(getString(R.string.EnterAtLeast50Characters))
           } else {
               // Send the feedback email
               val feedbackType = feedbackSpinner.selectedItem.toString()
               val feedbackContent = contentEditText.text.toString()

               sendFeedbackEmail(feedbackType, feedbackContent)
           }
       }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FeedbackBinding.inflate(layoutInflater)
        setContentView(binding.root)
        findViewById<Toolbar>(R.id.login_back).setNavigationOnClickListener {
            finish()
        }
        // Filled before initViews, which builds the spinner adapter from it, so the order here is
        // the spinner's order.
        spList=arrayOf(getString(R.string.sp_suggestions),getString(R.string.sp_advice),getString(R.string.sp_guidelines))
        initViews()
        showHintPopup()
    }
}
