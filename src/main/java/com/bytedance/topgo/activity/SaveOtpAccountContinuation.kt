package com.bytedance.topgo.activity

import unnamed.CommonUtils
import unnamed.ResultCallback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Saves the server's OTP account off the main thread and answers on it whether one was saved. */
class SaveOtpAccountContinuation(private val callback: ResultCallback<Boolean>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val saved = withContext(Dispatchers.IO) {
            try {
                MainActivity.saveOtpAccount()
            } catch (e: Exception) {
                CommonUtils.logError("MainActivity", "[-] failed to save otp account", e)
                false
            }
        }
        withContext(Dispatchers.Main) { callback.onResult(saved) }
    }
}
