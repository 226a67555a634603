/*
 * Runs a rate-the-app prompt for one FragmentActivity. showGrade checks a flag saved in the
 * "grade" MMKV store and, while it is set, posts the app key to a remote config endpoint. The
 * reply's open and probability fields then decide, by a random draw, whether the dialog appears 30
 * seconds later on the main thread. The dialog sends the user to an app store through toGrade or
 * to FeedbackActivity, and either choice clears the flag so later calls stop asking. The companion
 * functions need only a Context and work without an instance.
 */
package com.example.musicclip.grade

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.Log
import android.view.WindowManager
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ScreenUtils
import com.example.musicclip.BaseApp
import com.example.musicclip.activity.FeedbackActivity
import com.ralbenex.accountservices.net.NetConfig
import com.google.gson.Gson
import com.quanzhan.musicclip.R
import com.tencent.mmkv.MMKV
import app.databinding.GradeDialogBinding
import java.io.IOException
import java.util.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/*
 *好评引导
 * **/
class GradeUtil(val fragmentActivity: FragmentActivity, private val appKey: String) {
    /**
     * True until the user picks review or contact in the dialog; it is read from MMKV on each
     * access, so the value holds across launches and across instances.
     */
    private var gradeShowed: Boolean
        get() = gradeMMKV.decodeBool("gradeShow", true)
        set(value) {
            gradeMMKV.putBoolean("gradeShow", value)
        }

    private var firstStart: Boolean
        get() = gradeMMKV.decodeBool("firstStart", true)
        set(value) {
            gradeMMKV.putBoolean("firstStart", value)
        }

    /**
     * The getter calls MMKV.mmkvWithID on every access instead of caching the result; both flags
     * are stored under the "grade" ID.
     */
    private val gradeMMKV: MMKV
        get() {
            return MMKV.mmkvWithID("grade")
        }

    /**
     * Nothing is returned; the reply matters only through the dialog it may schedule, and a failed
     * request is just logged.
     */
    private fun initData() {
        postName(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.d("initData", "请求失败")
            }

            // Runs on an OkHttp worker thread, hence the switch to Dispatchers.Main before any
            // view work.
            // An error reply, or one without data.main, is ignored like a failed request.
            override fun onResponse(call: Call, response: Response) {
                if (!response.isSuccessful) return
                val body = response.body!!
                val string = body.string()
                Log.d("initData", string + "")
                val fromJson: GradeBean? = Gson().fromJson(string, GradeBean::class.java)
                val main: MainBean = fromJson?.data?.main ?: return
                Log.d("commentData", fromJson.toString() + "")
                val open = main.open

                val probability = main.probability
                // random falls in 1..100 and must be strictly below probability, so a probability
                // of 30 passes for draws 1 to 29 (29%), while 0 or 1 never passes.
                val random = Random().nextInt(100) + 1
                Log.d("mainBean:open", open.toString() + "")
                if (open && random < probability) {
                    //弹窗
                    Log.d("showCommentDialog", "")
                    // lifecycleScope cancels this job if the activity is destroyed during the
                    // 30-second delay, so the dialog is never built for a finished activity.
                    fragmentActivity.lifecycleScope.launch(Dispatchers.Main) {
                        delay(30 * 1000L)
                        showGradeDialog()
                    }

                }
            }
        })

    }

    /**
     * Builds a new OkHttpClient for each request and enqueues it asynchronously, so the callback
     * runs off the calling thread; the form carries appName=appKey and os=android.
     */
    private fun postName(callback: Callback) {

        val okHttpClient = OkHttpClient()
        //创建请求体
        val formBody = FormBody.Builder()
            .add("appName", appKey)
            .add("os", "android")
            .build()
        //创建请求对象
        val request = Request.Builder()
            .url(NetConfig.address("https://review.example") + "/goodReputationGui/findJson?")
            .post(formBody)
            .build()
        //创建call对象
        val call = okHttpClient.newCall(request)
        //请求入队
        call.enqueue(callback)
    }

     /**
      * Public, so callers can show the dialog directly and skip both the flag and the server
      * check; the 90% width gives 972 pixels on a 1080-pixel screen.
      */
     fun showGradeDialog() {

        val inflate = GradeDialogBinding.inflate(fragmentActivity.getLayoutInflater())

        val dialog = Dialog(fragmentActivity, R.style.transparentFrameWindowStyle)


        dialog.setContentView(inflate.root)
        // Not cancelable, so back presses and outside taps do nothing and only the four buttons
        // close the dialog.
        dialog.setCancelable(false)
        //获取Dialog所在的窗体
        val dialogWindow = dialog.getWindow()!!


        //设置Dialog的宽高(宽度为屏幕的90%)
        dialogWindow.setLayout((0.9 * ScreenUtils.getScreenWidth()).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        // A transparent window background leaves only the inflated layout visible.
        dialogWindow.setBackgroundDrawable(ColorDrawable(0))

        inflate.btnReview.setText(fragmentActivity.getString(R.string.dialog_review_go_to_review,AppUtils.getAppName()))

        inflate.btnReview.setOnClickListener {
            dialog.dismiss()
            // The flag is cleared whether or not a store opened, so a user with no store installed
            // is not asked again.
            if (hasAnyMarketInstalled(fragmentActivity)) {
                toGrade(fragmentActivity)
            } else {
                ToastUtils.showShort( fragmentActivity.getString(R.string.no_market))
            }

            gradeShowed=false
        }
        inflate.tvContact.setOnClickListener {
            fragmentActivity.startActivity(Intent(fragmentActivity, FeedbackActivity::class.java))
            gradeShowed=false
            dialog.dismiss()
        }
        // Later and close only dismiss the dialog and leave gradeShowed true, so the next
        // showGrade call can ask again.
        inflate.tvLater.setOnClickListener {
            dialog.dismiss()
        }
        inflate.ivCloseDialog.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()

    }
    /**
     * Entry point that returns at once; the network call and any dialog happen later.
     */
    fun showGrade(){
        Log.d("getGradeShowed()",""+gradeShowed)
        if (gradeShowed) {
            initData()
        }
    }
    companion object {
        /**
         * Creates a new instance on every call; nothing is cached.
         */
        fun getInstance(
            fragmentActivity: FragmentActivity,
            appKey: String
        ):GradeUtil {
            return GradeUtil(fragmentActivity,appKey)
        }



        /**
         * Asks PackageManager whether any activity handles a market details URI; the package id
         * inside the URI does not limit which stores match.
         */
        fun hasAnyMarketInstalled(context: Context): Boolean {
            val intent = Intent()
            intent.setData(Uri.parse("market://details?id=android.browser"))
            val pm = context.getPackageManager()
            val list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            return list.size > 0
        }

        /**
         * Picks the store target from BaseApp checks, falling back to a web page (in the last
         * branch, to any store) when a pinned store app is missing.
         */
        fun toGrade(context: Context) {
            // The first branch pins the Google Play app and falls back to the Play web page when
            // that app is missing; any other failure shows a toast.
            if (BaseApp.isEnabled()) {
                try {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + context.getPackageName())
                    )
                    intent.setPackage("com.android.vending")
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())
                        )
                    )
                } catch (e: Exception) {
                    Toast.makeText(context, context.getString(R.string.market_tip), Toast.LENGTH_SHORT).show()
                }
            } else if (BaseApp.app.isUmengChannelTwo) {
                try {

                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + context.getPackageName())
                    )

                    // The second branch targets the Tencent app store and uses its web page as the
                    // fallback.
                    intent.setPackage("com.tencent.android.qqdownloader")
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=" + context.getPackageName())
                        )
                    )
                } catch (e: Exception) {
                    Toast.makeText(context, context.getString(R.string.market_tip), Toast.LENGTH_SHORT).show()
                }
            } else {
                val uri = Uri.parse("market://details?id=" + context.getPackageName())
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    // The Huawei store is pinned only when BaseApp.isDisabled() is true; otherwise
                    // the system picks among the installed stores.
                    if (BaseApp.isDisabled()) {
                        intent.setPackage("com.huawei.appmarket")
                    }
                    context.startActivity(intent)
                } catch (e2: Exception) {
                    // Without the pinned store app, any installed store opens.
                    context.startActivity(intent.setPackage(null))
                }
            }
        }

    }
}
