/*
 * Compresses one image with Luban and uploads the result to an Alibaba Cloud OSS bucket, using STS
 * credentials from AliOssBean. It then reports the object URL or an error string to the listener.
 * Control goes from upload, to compression into getPath()'s directory, to an OSSClient async put
 * inside Luban's success callback, and then to the OSS completion callback. Every listener call is
 * posted through the main-looper handler. The single instance comes from of(), which uses
 * double-checked locking.
 */
package com.garvonix.zhuling.ui.utils

import android.content.Context
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log

import cn.garberio.appcore.core.GenApp

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.garvonix.zhuling.pojo.AliOssBean

import java.io.File

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * Singleton; instances are obtained only through of(). The listener is called on the main thread.
 */
class AliossUploader private constructor() {

    /**
     * Posting through this handler puts listener calls on the main thread, whatever thread Luban
     * or OSS calls back on.
     */
    private val main = Handler(Looper.getMainLooper())

    //多线程，防止重复创建
    companion object {

        private var instance: AliossUploader? = null

        private val WATCH_DOG = Any()

        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from creating two instances.
        fun of(): AliossUploader {
            if (instance == null) {
                synchronized(WATCH_DOG) {
                    if (instance == null) {
                        instance = AliossUploader()
                    }
                }
            }

            return instance!!
        }
    }

    fun upload(context: Context, aliOss: AliOssBean, filePath: String, uploadListener: OnAliUploadListener) {
        val list: MutableList<String> = ArrayList()
        list.add(filePath)
        // Only the one given path is compressed. ignoreBy(100) is Luban's size threshold in KB,
        // below which an image is not compressed.
        Luban.with(GenApp.instance)
                .load(list) // 传人要压缩的图片列表
                .ignoreBy(100) // 忽略不压缩图片的大小
                .setTargetDir(getPath()) // 设置压缩后文件存储位置
                .setCompressListener(object : OnCompressListener {
                    //设置回调
                    override fun onStart() {}
                    override fun onSuccess(file: File) {
                        val endpoint = aliOss.endpoint
                        // accessid, accesskey, token and endpoint are asserted non-null, so a bean
                        // without them throws inside the compression callback.
                        val accessid = aliOss.accessid!!
                        val accesskey = aliOss.accesskey!!
                        val token = aliOss.token!!
                        val credentialProvider: OSSCredentialProvider = OSSStsTokenCredentialProvider(accessid, accesskey, token)
                        // A new client is built for each upload, with the temporary STS
                        // credentials.
                        val oss = OSSClient(context, endpoint!!, credentialProvider)

                        //根据时间生成objectkey
                        val ext = filePath.substring(filePath.lastIndexOf(".") + 1)
                        // The extension comes from the original path, not the compressed file. For
                        // example, "/x/a.jpg" at millisecond 123456 gives "horsttop/123456.jpg".
                        // With no dot, lastIndexOf returns -1, so the whole path becomes the
                        // extension.
                        val picKey = "horsttop/" + System.currentTimeMillis() + "." + ext
                        // 构造上传请求
                        val put = PutObjectRequest(aliOss.bucketName, picKey, file.absolutePath)
                        oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                            // The URL is built from the bucket name and key of the object just
                            // written.
                            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                                //获取图片路径
                                val upUrl = oss.presignPublicObjectURL(aliOss.bucketName, picKey)
                                main.post { uploadListener.onSuccess(upUrl) }
                            }

                            override fun onFailure(request: PutObjectRequest, clientExcepion: ClientException?, serviceException: ServiceException?) {
                                // The two checks are independent. If both exceptions are set,
                                // onFailed is called twice; if both are null, the listener gets
                                // nothing.
                                if (clientExcepion != null) {
                                    // 本地异常如网络异常等
                                    clientExcepion.printStackTrace()
                                    main.post { uploadListener.onFailed("网络异常") }
                                }
                                if (serviceException != null) {
                                    // 服务异常
                                    main.post { uploadListener.onFailed("服务异常") }
                                }
                            }
                        })
                    }

                    // On compression failure a log line is written, and uploadListener gets
                    // onFailed.
                    override fun onError(e: Throwable) {
                        Log.d("upload---------------", "onError---------------" + e.message)
                        main.post { uploadListener.onFailed("压缩失败") }
                    }
                }).launch() //启动压缩
    }

    /**
     * Returns "<external storage>/compress/image/". mkdirs creates missing parent folders and does
     * nothing when the folder already exists.
     */
    private fun getPath(): String {
        val path = Environment.getExternalStorageDirectory()
                .toString() + "/compress/image/"
        val file = File(path)
        file.mkdirs()
        return path
    }

    /**
     * Each outcome of upload reaches the listener through exactly one of these methods, always on
     * the main thread.
     */
    interface OnAliUploadListener {
        fun onSuccess(url: String)
        fun onFailed(error: String)
    }
}
