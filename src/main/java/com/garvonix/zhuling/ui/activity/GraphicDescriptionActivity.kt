/*
 * Lets the user edit a rich-text description and return it as html. initViews cleans the html
 * passed in the intent and calls initToolbar, which wires the image tool, loads the html into the
 * editor and starts tracking edits. The image button opens the gallery with request 2000.
 * onActivityResult collects file paths into imgsFile and asks the presenter to upload them. The
 * presenter reports each URL through onUploadImgSucceed, and once every file has a URL they are
 * inserted in order. Saving posts the editor's html on the app bus and finishes, while isEdit
 * decides whether going back asks for confirmation.
 */
package com.garvonix.zhuling.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.net.MessageDataEvent

import com.chinalwb.are.AREditText
import com.chinalwb.are.spans.AreImageSpan
import com.chinalwb.are.styles.toolitems.styles.ARE_Style_Image
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.core.permissionHelper
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.ui.mvpview.GraphicDescriptionMvpView
import com.garvonix.zhuling.ui.presenter.GraphicDescriptionPresenter
import com.garvonix.zhuling.widget.dialog.Common2Dialog

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_graphic_description.*

class GraphicDescriptionActivity : BaseActivity(), GraphicDescriptionMvpView {
    // The index is the file's position in imgsFile, so results may arrive in any order. They are
    // gathered in imagesMap, and the method acts only when the map holds one entry per file. For
    // example, with three files reported as 2, 0, 1, imgUrls is rebuilt as 0, 1, 2. The !! relies
    // on the indices being exactly 0 until size.
    override fun onUploadImgSucceed(index: Int, url: String) {
        imagesMap[index] = url
        if (imagesMap.size == imgsFile.size) {
            onPostEnd()
            val size = imagesMap.size
            for (i in 0 until size) {
                imgUrls.add(imagesMap[i]!!)
            }
            imagesMap.clear()
            // selectImgList was emptied when the picker opened, so showImages inserts only this
            // batch's URLs.
            selectImgList.addAll(imgUrls)
            showImages()

        }
    }

    fun showImages() {
        selectImgList.forEach {
            // Each insertion is posted to the editor's queue, one post per URL in list order, so
            // the images are added on the UI thread.
            arEditText.post {
                areStyleImage.insertImage(
                    it,
                    AreImageSpan.ImageType.URL
                )
            }


        }
    }

    @Inject
    lateinit var mPresenter: GraphicDescriptionPresenter

    override fun getContentViewId(): Int {
        return R.layout.activity_graphic_description
    }

    override fun initViews() {
        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)
        tv_title.text = "图文描述"
        tv_right.text = "保存"


        tv_right.setOnClickListener(this)

        val html = intent.getStringExtra("html")


        // strip the <style> block from the incoming html
        if (html.isNullOrEmpty()) {
            this.html = ""
        } else {
            // Only when both tags are present does it cut the span from the first opening tag up
            // to, but not including, the first closing tag. replace then removes every copy of
            // that exact text.
            if (html.indexOf("<style>") != -1 && html.indexOf("</style>") != -1) {
                this.html = html.replace(
                    html.subSequence(
                        html.indexOf("<style>"),
                        html.indexOf("</style>")
                    ).toString(), ""
                )
            } else {
                this.html = html
            }
        }

        Log.d("html", "------\n${this.html}")
        // Must run after this.html is set, because initToolbar calls setHtml, which loads
        // this.html into the editor.
        initToolbar()
        keyboard.setOnClickListener(this)
    }

    override fun onActivityInject() {
        DaggerViewComponent.builder()
            .appComponent(App.appComponent)
            .build()
            .inject(this)
        mPresenter.attachView(this)
    }

    override fun onBackPressed() {
        // isEdit is true once the user changed the text, so leaving needs confirmation. The first
        // lambda really leaves and the second keeps the screen open.
        if (isEdit) {

            Common2Dialog(
                this,
                "放弃图文编辑吗？",
                { super.onBackPressed() },
                {},
                "继续编辑",
                "放弃编辑"
            ).show()
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View) {
        if (v == tv_right) {

            val arEditText = findViewById<View>(R.id.arEditText) as AREditText?
            val html = arEditText!!.html
            // The editor's html is posted on the bus tagged with the title string, and the !!
            // throws if the editor yields null.
            GenApp.bus.post(MessageDataEvent("图文描述", html!!))
            finish()
        } else if (keyboard == v) {

            val arEditText = findViewById<View>(R.id.arEditText) as AREditText?
            showSoftInputFromWindow(arEditText!!)
        }
    }

    /**
     * 显示输入法键盘
     */
    fun showSoftInputFromWindow(editText: EditText) {
        editText.requestFocus()
        val inputManager = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(editText, 0)
    }

    var isEdit = false

    // Counts non-overlapping matches recursively by cutting the text just after each match. For
    // example, "aXbXc" with "X" continues with "bXc", then "c", giving 2.
    fun countStr(str1: String, str2: String): Int {
        var substring = str1
        if (substring.indexOf(str2) == -1) {
            return 0
        }

        var count = 0
        if (substring.indexOf(str2) != -1) {
            substring = substring.substring(substring.indexOf(str2) + str2.length)
            count = 1 + countStr(substring, str2)
        }
        return count
    }

    private fun initToolbar() {
        arEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        areStyleImage = ARE_Style_Image(
            arEditText,
            iv_image
        )


        iv_image.setOnClickListener {
            // The picker opens only after the camera and storage permission check passes. It
            // allows up to 20 images in multi-select mode, and its result comes back with code
            // 2000.
            permissionHelper(arrayOf("CAMERA", "STORAGE")) {
                selectImgList.clear()
                PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(20)// 最大图片选择数量
                    .selectionMode(2)// 多选
                    .forResult(2000);
            }
        }

        setHtml()

        // The watcher is registered only after setHtml, so loading the initial html does not mark
        // the page as edited.
        arEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                isEdit = true
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    private fun setHtml() {
        arEditText.fromHtml(html)
    }

    var selectImgList: ArrayList<String> = ArrayList()
    var imgsFile: ArrayList<String> = ArrayList()
    var imgUrls: ArrayList<String> = ArrayList()
    var imagesMap: HashMap<Int, String> = HashMap()
    var html: String = ""
    lateinit var areStyleImage: ARE_Style_Image
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // An empty selection returns early and leaves the earlier state alone.
            2000 -> {
                // 图片选择结果回调
                var selectList = com.luck.picture.lib.PictureSelector.obtainMultipleResult(data)

                if (selectList.isEmpty()) {
                    return
                }
                imgsFile.clear()

                selectList.forEach {
                    // From Android Q on, the picker's androidQToPath is used instead of path.
                    imgsFile.add(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) it.androidQToPath else it.path)
                }
                // imagesMap and imgUrls are reset before uploading, so the completion count in
                // onUploadImgSucceed covers only this batch.
                imagesMap.clear()
                imgUrls.clear()

                mPresenter.uploadImg(imgsFile)


            }
        }
    }
}
