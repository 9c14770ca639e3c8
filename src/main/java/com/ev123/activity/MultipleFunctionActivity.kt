/*
 * A transparent activity that acts on a push payload carried by its launching intent and then
 * closes. On creation it brings the app forward, then searches the intent's URI query and its
 * extras for a "data" key whose JSON parses into a PushBean. stateHandler dispatches on the bean's
 * type: it opens EV123Activity with a url, posts the code through queryPush, or only logs. Every
 * step catches Throwable and logs it, so a failure in any step still ends in finish().
 */
package com.ev123.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import com.base.PushBean
import com.controller.DeviceHelper
import com.controller.JsonHelper
import com.controller.Log
import com.controller.StringHandler
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

class MultipleFunctionActivity : BlankActivity() {

    /**
     * finish() sits outside the outer try, so the activity closes even if super.onCreate or
     * payload handling throws. The app is launched or brought forward before the payload can start
     * any screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            try {
                supportActionBar?.hide()
            } catch (e: Throwable) {
                Log.e(e)
            } finally {
                // This call is in finally, so the transparent status colour is applied even when
                // hiding the action bar throws.
                setStatusColor("#00FFFFFF")
            }
            launchApplication()
            verifyIntentData()
        } catch (e: Throwable) {
            Log.e(e)
        }
        finish()
    }

    /**
     * Returns true when a "data" value was handled. The query loop stops at the first handled
     * "data" parameter, but the extras are still scanned, and a handled extra returns at once. For
     * example, if both the query and the extras carry a valid "data", stateHandler runs twice, and
     * the second result is what gets returned.
     */
    private fun verifyIntentData(): Boolean {
        var verify = false
        try {
            val intent = this.intent ?: return false
            val scheme = intent.scheme
            // A match in the uri query does not skip handling of the extras
            intent.data?.let { uri ->
                try {
                    val host = uri.host
                    val port = uri.port
                    val path = uri.path
                    for (key in uri.queryParameterNames) {
                        try {
                            val value = uri.getQueryParameter(key)
                            Log.e(StringHandler.format("Uri %s -> %s -> %s -> %s -> %s -> %s", scheme, host, port, path, key, value))
                            if (TextUtils.equals("data", key) && stateHandler(true, value)) {
                                verify = true
                                break
                            }
                        } catch (e: Throwable) {
                            Log.e(e)
                        }
                    }
                } catch (e: Throwable) {
                    Log.e(e)
                }
            }
            intent.extras?.let { extras ->
                try {
                    for (key in extras.keySet()) {
                        var value: String? = null
                        try {
                            // Any extra type is turned into text with toString, so a non-string
                            // "data" extra reaches the JSON parser as its string form.
                            extras[key]?.let { value = it.toString() }
                            Log.e(StringHandler.format("Scheme %s -> %s -> %s", scheme, key, value))
                            if (TextUtils.equals("data", key) && stateHandler(true, value)) {
                                return true
                            }
                        } catch (e: Throwable) {
                            Log.e(e)
                        }
                    }
                } catch (e: Throwable) {
                    Log.e(e)
                }
            }
        } catch (e: Throwable) {
            Log.e(e)
        }
        return verify
    }

    /**
     * Returns true only when parsing gives a bean of type 0, 1 or 2; a null parse result, an
     * unknown type or an exception gives false. state only decides whether type 0 opens the url,
     * and queryPush only logs it. For example, type 2 with sound 0 does nothing but still returns
     * true.
     */
    private fun stateHandler(state: Boolean, json: String?): Boolean {
        return try {
            JsonHelper.parse(json, PushBean::class.java)?.let {
                when (it.type) {
                    0 -> if (state) {  //跳转指定链接
                        it.url?.let {
                            try {
                                val intent = Intent()
                                intent.setClass(mContext, EV123Activity::class.java)
                                intent.putExtra("url", it)
                                startActivity(intent)
                            } catch (e: Throwable) {
                                Log.e(e)
                            }
                        }
                    }
                    1 -> queryPush(state, it.code)
                    2 -> if (1 == it.sound) {
                        Log.e(it)
                    }
                    else -> return false
                }
                return true
            }
            return false
        } catch (e: Throwable) {
            Log.e(e)
            return false
        }
    }

    private fun launchApplication() {
        try {
            // The full launch is used only when launchActivityToTop reports that it did not
            // succeed.
            if (!DeviceHelper.launchActivityToTop()) {
                DeviceHelper.launchApplication(mContext)
            }
        } catch (e: Throwable) {
            Log.e(e)
        }
    }

    private fun queryPush(state: Boolean, code: String) {
        try {
            // The request is tagged with mContext, so OkGo can cancel it by that tag. Both
            // callbacks only log, and the response is not returned to stateHandler.
            OkGo.post<String>("https://www.baidu.com/push")
                    .tag(mContext)
                    .params("code", code)
                    .execute(object : StringCallback() {
                        override fun onSuccess(response: Response<String>) {
                            try {
                                Log.e("$state -> $response")
                            } catch (e: Throwable) {
                                Log.e(e)
                            }
                        }

                        override fun onError(response: Response<String>) {
                            try {
                                // The base onError runs first, then the failed response is logged.
                                super.onError(response)
                                Log.e(response)
                            } catch (e: Throwable) {
                                Log.e(e)
                            }
                        }
                    })
        } catch (e: Throwable) {
            Log.e(e)
        }
    }
}
