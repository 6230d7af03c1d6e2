// Stand-in for Aliyun OSS (com.alibaba.sdk.android.oss): asyncPutObject uploads the file with an HTTP PUT
// to <endpoint>/<bucket>/<key> (http:// when the endpoint names no scheme) on a background thread and
// reports to the callback there; presignPublicObjectURL gives that same URL, where the file is served back.
package com.alibaba.sdk.android.oss

import android.content.Context
import android.net.Uri

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.util.concurrent.Executors

class OSSClient(context: Context, endpoint: String, credentialProvider: OSSCredentialProvider) {
    private val baseUrl = (if (endpoint.contains("://")) endpoint else "http://$endpoint").trimEnd('/')

    fun asyncPutObject(request: PutObjectRequest, callback: OSSCompletedCallback<PutObjectRequest, PutObjectResult>) {
        executor.execute {
            val status: Int
            val body: String
            try {
                val connection = URL(presignPublicObjectURL(request.bucketName, request.objectKey)).openConnection() as HttpURLConnection
                try {
                    val file = File(request.uploadFilePath ?: "")
                    connection.requestMethod = "PUT"
                    connection.doOutput = true
                    connection.setFixedLengthStreamingMode(file.length())
                    connection.setRequestProperty("Content-Type",
                        URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream")
                    file.inputStream().use { input -> connection.outputStream.use { input.copyTo(it) } }
                    status = connection.responseCode
                    body = (if (status < 400) connection.inputStream else connection.errorStream)
                        ?.bufferedReader()?.use { it.readText() } ?: ""
                } finally {
                    connection.disconnect()
                }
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
    }
}
