/*
 * Reads a text file from the app's private storage line by line into the shared stringBuilder,
 * then splits the whole text at every closing brace and posts the pieces to analyticsLogsData.
 * Each call clears the builder first, so a new load starts from empty text. Any exception, such as
 * a missing file, is only logged, and nothing is posted.
 */
package com.bralenor.config.networklogs.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.common.BaseViewModel
import java.io.BufferedReader
import java.io.InputStreamReader

class NetworkLogsViewModel : BaseViewModel() {

    private val _analyticsLogsLiveData = MutableLiveData<List<String>>()
    val analyticsLogsData: LiveData<List<String>>
        get() = _analyticsLogsLiveData

    val stringBuilder: StringBuilder = StringBuilder()


    fun loadAnalyticsLogs(context: Context, fileName: String) {
        try {
            val file = context.openFileInput(fileName)
            val inputStreamReader = InputStreamReader(file)
            val bufferedReader = BufferedReader(inputStreamReader)
            stringBuilder.setLength(0)
            bufferedReader.use {
                var line: String? = bufferedReader.readLine()

                while (line != null) {
                    // Each line gets a space and a newline, so a single line {a}{b} becomes
                    // "{a}{b} \n" and splits into "{a", "{b" and " \n", with the braces dropped.
                    stringBuilder.append("$line \n")
                    line = bufferedReader.readLine()
                }
            }
            val json = stringBuilder.toString()
            val l = json.split("}")
            _analyticsLogsLiveData.postValue(l.toList())
        } catch (exception: Exception) {
            LogUtil.e("NetworkLogsViewModel", exception.message)
        }

    }
}
