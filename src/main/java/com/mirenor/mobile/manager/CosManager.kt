/*
 * Reads a file's bytes on the calling thread, posts them as the raw body to the upload path for
 * its type, and reports the result through a callback. The token header is added only while a
 * session token exists. upload chains uploadFile calls so that each one starts in the previous
 * one's callback, which keeps the files in order with one request at a time.
 */
package com.mirenor.mobile.manager

import android.net.Uri
import com.google.gson.JsonParser
import com.mirenor.mobile.app.AppApplication
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import request.HttpConfig
import request.PostRequest
import java.io.File
import java.io.IOException

/**
 * Uploads the user's files to the server's file store; each callback gets whether it worked and
 * the served URL(s). Callbacks run on the upload's thread, not the main thread.
 */
object CosManager {

    enum class UploadType {
        USER_AVATAR,
        USER_PHOTO,
        PORTRAIT_ANIME
    }

    private val client = OkHttpClient()

    /**
     * [file] is a path, a content:// string or a Uri.
     */
    fun uploadFile(file: Any, type: UploadType, callback: (Boolean, String) -> Unit) {
        val bytes = try {
            val uri = if (file is Uri) file else Uri.parse(file.toString())
            if (uri.scheme == "content" || uri.scheme == "file") {
                AppApplication.getInstance().contentResolver.openInputStream(uri)!!.use { it.readBytes() }
            } else {
                File(file.toString()).readBytes()
            }
        } catch (e: Exception) {
            // Any read failure, such as a missing file, a null stream or a bad Uri, reports
            // failure at once on the caller's thread without sending a request.
            callback(false, "")
            return
        }
        // For example, PORTRAIT_ANIME posts to baseUrl plus upload/portrait_anime.
        val builder = Request.Builder().url(HttpConfig.baseUrl + "upload/" + type.name.lowercase())
            .post(bytes.toRequestBody())
        UserSessionManager.token?.let { builder.header(PostRequest.TOKEN_HEADER, it.token) }
        client.newCall(builder.build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback(false, "")
            }

            override fun onResponse(call: Call, response: Response) {
                val url = try {
                    val json = JsonParser.parseString(response.use { it.body!!.string() }).asJsonObject
                    // Only code 200 yields data as the URL; any other code, a missing field or a
                    // body that cannot be parsed gives an empty string.
                    if (json.get("code")?.asInt == 200) json.get("data").asString else ""
                } catch (e: Exception) {
                    ""
                }
                // Success means a non-empty URL, so an empty data string counts as failure.
                callback(url.isNotEmpty(), url)
            }
        })
    }

    /**
     * Uploads the files one after another; the callback gets the URLs of those that went up.
     */
    fun upload(files: List<Any>, type: UploadType, callback: (Boolean, List<String>) -> Unit) {
        val urls = ArrayList<String>()
        fun next(index: Int, allDone: Boolean) {
            if (index == files.size) {
                callback(allDone, urls)
                return
            }
            uploadFile(files[index], type) { success, url ->
                if (success) urls.add(url)
                // allDone turns false at the first failure, but the remaining files still upload.
                // For example, three files with the second failing end with false and two URLs.
                next(index + 1, allDone && success)
            }
        }
        next(0, true)
    }
}
