// Stand-in for Aliyun OSS (com.alibaba.sdk.android.oss): asyncPutObject uploads the file with an HTTP PUT (OkHttp)
// to <endpoint>/<bucket>/<key> (http:// when the endpoint names no scheme) on a background thread and
// reports to the callback there; presignPublicObjectURL gives that same URL, where the file is served back.
package com.alibaba.sdk.android.oss

import android.content.Context
import android.net.Uri

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import java.io.File
import java.io.IOException
import java.net.URLConnection
import java.util.concurrent.Executors

/**
 * The context and credential provider are ignored, so uploads go unsigned, unlike the real OSS
 * client, which signs each request with the provider's credentials.
 */
class OSSClient(context: Context, endpoint: String, credentialProvider: OSSCredentialProvider) {
    private val baseUrl = (if (endpoint.contains("://")) endpoint else "http://$endpoint").trimEnd('/')

    /**
     * Returns nothing, unlike the real SDK, which returns an OSSAsyncTask for waiting on or
     * cancelling the upload.
     */
    fun asyncPutObject(request: PutObjectRequest, callback: OSSCompletedCallback<PutObjectRequest, PutObjectResult>) {
        executor.execute {
            val status: Int
            val body: String
            try {
                val file = File(request.uploadFilePath ?: "")
                val type = MediaType.parse(URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream")
                val put = Request.Builder().url(presignPublicObjectURL(request.bucketName, request.objectKey))
                    .put(RequestBody.create(type, file)).build()
                val response = client.newCall(put).execute()
                status = response.code()
                body = response.body()?.string() ?: ""
                response.close()
            } catch (e: IOException) {
                callback.onFailure(request, ClientException(e.message, e), null)
                return@execute
            }
            if (status in 200..299) {
                callback.onSuccess(request, PutObjectResult())
            } else {
                callback.onFailure(request, null, ServiceException(status, body))
            }
        }
    }

    fun presignPublicObjectURL(bucketName: String?, objectKey: String?): String =
        baseUrl + "/" + Uri.encode(bucketName) + "/" + Uri.encode(objectKey, "/")

    private companion object {
        val executor = Executors.newCachedThreadPool()
        val client = OkHttpClient()
    }
}
