/*
 * Downloads a file through the app's HTTP API, writes it under external storage and then reacts on
 * the main thread. In each method the write happens inside map, ahead of runOnMainThread, so the
 * UI work (toasts or starting an activity) runs only after the file is on disk. A failure at any
 * step ends in a single error toast.
 */
package com.garvonix.zhuling.widget

import android.content.Context
import android.content.Intent
import android.os.Environment
import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.util.toast.ToastUtil
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.ui.activity.ShowPdfViewerActivity
import com.garvonix.zhuling.ui.utils.FileUtil
import java.io.File

class LoadFileUtil {
    /**
     * Saves the file under a zhuling folder with the caller's fileName, then shows a toast with
     * the file's absolute path on success.
     */
    fun loadcheckFile(url:String,fileName:String) {
        App.appComponent.httpApi().downloadFile(url)
                .map {
                    val storage = Environment.getExternalStorageDirectory().toString() + "/zhuling/"
                    val parentFile = File(storage)
                    // The folder must exist before FileUtil.save writes into it, so mkdirs creates
                    // any missing parent folders first.
                    if (!parentFile.exists()) {
                        parentFile.mkdirs()
                    }
                    val file = File(Environment.getExternalStorageDirectory().toString() + "/zhuling/", fileName)
                    FileUtil.save(it.byteStream(), file)
                    return@map file
                }
                .runOnMainThread()
                .subscribe({
                    ToastUtil.showShort("下载成功，" + it.absolutePath)
                }, {
                    ToastUtil.showShort("下载失败")
                })
    }


    /**
     * Every call writes to the same iMetro/temp path, so each download reuses that one file. The
     * viewer receives this path rebuilt from the same string rather than the File emitted by map.
     */
    fun loadcheckPDFFile(context: Context, url:String, role:Int, orderId:Int) {
        App.appComponent.httpApi().downloadFile(url)
                .map {
                    val storage = Environment.getExternalStorageDirectory().toString() + "/iMetro/"
                    val parentFile = File(storage)
                    if (!parentFile.exists()) {
                        parentFile.mkdirs()
                    }
                    val file = File(Environment.getExternalStorageDirectory().toString() + "/iMetro/", "temp")
                    FileUtil.save(it.byteStream(), file)
                    return@map file
                }
                .runOnMainThread()
                .subscribe({
                    val intent = Intent(context, ShowPdfViewerActivity::class.java)
                    // A role of 0 gives the purchase-contract title, and any other value, such as
                    // 1, gives the sales-contract title.
                    intent.putExtra("title", if (role == 0) "采购合同" else "销售合同")
                    intent.putExtra("path", Environment.getExternalStorageDirectory().toString() + "/iMetro/" + "temp")
                    intent.putExtra("role", role)
                    intent.putExtra("orderId", orderId)
                    context.startActivity(intent)
                }, {
                    ToastUtil.showShort("打开失败")
                })
    }
}
