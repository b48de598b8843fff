package com.mirenor.mobile.ui.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.FileUtils
import android.provider.MediaStore
import android.text.style.ClickableSpan
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.a2_2
import com.blankj.utilcode.util.g0_2
import com.blankj.utilcode.util.k0_2
import com.blankj.utilcode.util.y1_2
import com.bumptech.glide.Glide
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.umeng.c_2
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnQueryFilterListener
import com.luck.picture.lib.utils.MediaUtils
import com.luck.picture.lib.utils.PictureFileUtils
import com.umeng.socialize.media.UMImage
import com.yl.lib.privacy_proxy.PrivacyProxyResolver
import com.mirenor.mobile.R
import com.mirenor.mobile.aop.SingleClick
import com.mirenor.mobile.app.AppActivity
import com.mirenor.mobile.http.api.GetPortraitAnimeCountApi
import com.mirenor.mobile.http.api.PortraitAnimeApi
import com.mirenor.mobile.http.model.HttpData
import com.mirenor.mobile.manager.CosManager
import com.mirenor.mobile.ui.dialog.ShareDialog

import callback.RequestCallback
import callback.RequestListener

import ext.toast

import logging.logD

import network.ApiRequest

import picker.PickerCompressEngine
import picker.PickerFileUtils
import picker.PickerImageEngine
import picker.PickerSandboxEngine

import share.SharePlatform

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.ArrayList

class PortraitAnimeActivity : AppActivity() {

    private var launcherResult: ActivityResultLauncher<Intent>? = null
    private var selectedMedia: LocalMedia? = null

    private val chooseImage: ImageView? by lazy { findViewById(R.id.choose_image) }
    private val resultImg: ImageView? by lazy { findViewById(R.id.result_img) }
    private val tvCount: TextView? by lazy { findViewById(R.id.tv_count) }
    private val textView48: TextView? by lazy { findViewById(R.id.textView48) }
    private val btnSaveImg: LinearLayout? by lazy { findViewById(R.id.btn_save_img) }
    private val btnShareImg: LinearLayout? by lazy { findViewById(R.id.btn_share_img) }
    private val btnSendMsg: LinearLayout? by lazy { findViewById(R.id.btn_send_msg) }

    private var createCount = 0
    private var resultUrl: String? = null
    private var shareImgBitmap: Bitmap? = null

    override fun getLayoutId(): Int = R.layout.activity_portrait_anime

    override fun initView() {
        registerOnClickListener(
            R.id.btn_save_img,
            R.id.btn_create,
            R.id.btn_share_img,
            R.id.choose_image,
            R.id.result_img,
            R.id.btn_send_msg
        )
        launcherResult = registerResultLauncher()
        // 第一段字串
        val spannableBuilder = y1_2.c0(textView48)
            .a("")
            // 第二段字串
            .a("")

        spannableBuilder.M() // 开启点击事件
        spannableBuilder.D = object : ClickableSpan() {
            override fun onClick(widget: View) {
                BrowserActivity.start(this@PortraitAnimeActivity, "")
            }
        }

        // 第三段字串
        spannableBuilder.a("").p()

    }

    override fun onRightClick(view: View) {
        startActivity(UserFeedbackActivity::class.java)
    }

    override fun initData() {
        loadPortraitCount()
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_send_msg -> {
                val sendMsgIntent = Intent(this, SendCircleMsgActivity::class.java)
                sendMsgIntent.putExtra("imgUrl", resultUrl)
                startActivity(sendMsgIntent)
            }

            R.id.result_img -> {
                resultUrl?.let {
                    ImagePreviewActivity.start(this, it)
                }
            }

            R.id.btn_share_img -> {
                //获取截图分享
                val bitmap = k0_2.i1(resultImg)
                if (bitmap == null){
                    "生成图片失败".toast()
                    return
                }
                val uMImage = UMImage(this, bitmap)
                val shareBuilder = ShareDialog.Builder(ActivityUtils.getTopActivity())
                    .setShareImage(uMImage)
                shareBuilder.listener = ShareListener()
                shareBuilder.show()
            }

            R.id.btn_create -> {
                if (createCount == 0){
                    "今天次数已用尽,请明天再来".toast()
                    return
                }
                if (selectedMedia == null){
                    "".toast()
                    return
                }
                val compressPath = selectedMedia!!.compressPath
                var file: Any? = compressPath
                if (PictureMimeType.isContent(compressPath)){
                    file = if (selectedMedia!!.isCut || selectedMedia!!.isCompressed) {
                        file
                    }else{
                        Uri.parse(compressPath)
                    }
                }
                if (file == null) {
                    "选中的图片存在问题".toast()
                    return
                }
                showDialog()
                CosManager.uploadFile(file, CosManager.UploadType.PORTRAIT_ANIME) { isSuccess, url ->
                    hideDialog()
                    if (isSuccess && !url.isBlank()){
                        requestPortraitAnime(url)
                    }else{
                        "图片上传失败".toast()
                    }
                }
            }

            R.id.btn_save_img -> {
                //检查权限
                requestSavePermission()
            }

            R.id.choose_image -> {
                permissionDescription(
                    "获取存储权限,用于从相册中选择图片和保存生成的人像动漫化图片",
                    XXPermissions.with(this)
                        .permission(
                            Permission.READ_MEDIA_IMAGES,
                            Permission.CAMERA
                        )
                )
                    .request { _, allGranted ->
                        if (allGranted) {
                            openGalleryPicker()
                        } else {
                            "".toast()
                        }
                    }
            }
        }
    }

    private fun requestSavePermission(){
        shareImgBitmap = k0_2.i1(resultImg)
        if (shareImgBitmap == null){
            "生成图片失败".toast()
            return
        }
        permissionDescription(
            "获取存储权限,用于从相册中选择图片和保存生成的人像动漫化图片",
            XXPermissions.with(this)
        )
            .permission(
                Permission.READ_MEDIA_IMAGES,
                Permission.WRITE_EXTERNAL_STORAGE
            )
            .request { _, allGranted ->
                if (allGranted) {
                    val fileName = "${System.currentTimeMillis()}.png"
                    saveBitmapToFile(fileName, shareImgBitmap)
                } else {
                    "".toast()
                }
            }
    }


    /**
     * 加载次数
     */
    private fun loadPortraitCount() {
        ApiRequest(this)
            .api(GetPortraitAnimeCountApi())
            .request(object : RequestListener<HttpData<PortraitAnimeApi.PortraitAnimeDto?>?>() {

                override fun onFail(e: Exception?) {
                    e?.message.toast()
                }
                override fun onSucceed(result: HttpData<PortraitAnimeApi.PortraitAnimeDto?>?) {
                    if (result != null){
                        val dto = result.getData()
                        if (dto != null){
                            createCount = dto.getCount()
                            tvCount?.text = "" + createCount + ""
                        }
                    }
                }
            })
    }

    private fun requestPortraitAnime(imgUrl: String?) {
        val request = ApiRequest(this)
        val api = PortraitAnimeApi()
        api.setImgUrl(imgUrl)
        request
            .api(api)
            .request(object : RequestCallback<HttpData<PortraitAnimeApi.PortraitAnimeDto?>?>(this) {
                override fun onSucceed(result: HttpData<PortraitAnimeApi.PortraitAnimeDto?>?) {
                    if (result != null) {
                        val dto = result.getData()
                        if (dto != null) {
                            resultImg?.let {
                                Glide.with(this@PortraitAnimeActivity).load(dto.getUrl()).into(it)
                                resultUrl = dto.getUrl()
                            }
                            createCount -= 1
                            tvCount?.text = "" + createCount + ""
                            btnSaveImg?.visibility = View.VISIBLE
                            btnShareImg?.visibility = View.VISIBLE
                            btnSendMsg?.visibility = View.VISIBLE
                        }
                    }
                }
            })
    }

    private fun openGalleryPicker() {
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage()) // Specify the type of file, e.g., image, video, etc.
            .setImageEngine(PickerImageEngine.Holder.instance) // Set the image loading engine
            .setSelectionMode(1)
            .setCompressEngine(PickerCompressEngine())
            .setSandboxFileEngine(PickerSandboxEngine())
            .isPageSyncAlbumCount(true) // Synchronize the number of items in the album list
            .isWithSelectVideoImage(false) // Whether videos and photos can be selected simultaneously.
            .setQueryFilterListener(MediaQueryFilter())
            .setGridItemSelectAnimListener { view, selected ->
                val startScale = if (selected) 1f else 1.12f
                val endScale = if (selected) 1.12f else 1f
                val animatorSet = AnimatorSet()
                animatorSet.playTogether(
                    ObjectAnimator.ofFloat(view, "scaleX", startScale, endScale),
                    ObjectAnimator.ofFloat(view, "scaleY", startScale, endScale)
                )
                animatorSet.setDuration(350)
                animatorSet.start()
            }
            .setSelectAnimListener { view ->
                val animation =
                    AnimationUtils.loadAnimation(this, com.luck.picture.lib.R.anim.ps_anim_modal_in)
                view.startAnimation(animation)
                animation.duration
            } // Item selection animation
            .isDirectReturnSingle(true)
            .setRecyclerAnimationMode(2)
            .setSelectedData(arrayListOf(selectedMedia))
            .forResult(launcherResult)
    }

    class MediaQueryFilter : OnQueryFilterListener {
        override fun onFilter(media: LocalMedia?): Boolean {
            return false
        }
    }

    private fun registerResultLauncher(): ActivityResultLauncher<Intent> {
        return registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult? ->
            when (result?.resultCode) {
                Activity.RESULT_OK -> {
                    val selectList = PictureSelector.obtainSelectorList(result?.data)
                    processSelectedMedia(selectList)
                }

                Activity.RESULT_CANCELED -> {
                    logD("onActivityResult PictureSelector Cancel")
                }
            }
        }
    }

    private fun processSelectedMedia(result: ArrayList<LocalMedia>) {
        for (media in result) {
            // 使用 MediaUtils 设置图片或视频的宽度和长度
            if (media.width == 0 || media.height == 0) {
                if (PictureMimeType.isHasImage(media.mimeType)) {
                    val imageExtraInfo = MediaUtils.getImageSize(this, media.path)
                    media.width = imageExtraInfo.width
                    media.height = imageExtraInfo.height
                } else if (PictureMimeType.isHasVideo(media.mimeType)) {
                    val videoExtraInfo = MediaUtils.getVideoSize(this, media.path)
                    media.width = videoExtraInfo.width
                    media.height = videoExtraInfo.height
                }
            }
            // 输出日志以查看详细信息
            logD("" + media.fileName)
            logD("" + media.isCompressed)
            logD("" + media.compressPath)
            logD("" + media.path)
            logD("" + media.realPath)
            logD("" + media.isCut)
            logD("" + media.cutPath)
            logD("" + media.isOriginal)
            logD("" + media.originalPath)
            logD("" + media.sandboxPath)
            logD("" + media.watermarkPath)
            logD("" + media.videoThumbnailPath)
            logD("" + media.width + "" + media.height)
            logD("" + media.cropImageWidth + "" + media.cropImageHeight)
            logD("" + PictureFileUtils.formatAccurateUnitFileSize(media.size))
            logD("" + media.duration)
        }
        a2_2.s0 {
            val selectList = result
            selectedMedia = selectList[0]
            val path = selectedMedia!!.path
            var file: Any? = path
            chooseImage?.let {
                val requestManager = Glide.with(this)
                if (PictureMimeType.isContent(path)) {
                    file = if (selectedMedia!!.isCut || selectedMedia!!.isCompressed) {
                        path
                    } else {
                        Uri.parse(path)
                    }
                }
                requestManager.load(file).into(it)
            }
        }
    }

    private fun saveBitmapToFile(fileName: String, bm: Bitmap?) {
        if (bm == null) return
        showDialog()
        val picturesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString()
        val targetPath = "$picturesDir/images/"
        val saveFile = File(targetPath, fileName)
        if (!g0_2.e0(saveFile)) {
            g0_2.m(saveFile)
        }
        try {
            val fos = FileOutputStream(saveFile)
            bm.compress(Bitmap.CompressFormat.JPEG, 80, fos) // 80-100 for better quality
            fos.flush()
            fos.close()
            hideDialog()
            "".toast()
            saveFileToGallery(saveFile)
        } catch (e: IOException) {
            e.printStackTrace()
            hideDialog()
            ("" + e.message).toast()
        }
    }

    private fun saveFileToGallery(file: File) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
                put(MediaStore.Images.Media.MIME_TYPE, PickerFileUtils.getMimeType(file))
                put(
                    MediaStore.Images.Media.RELATIVE_PATH,
                    Environment.DIRECTORY_DCIM
                )
            }
            val uri = PrivacyProxyResolver.Proxy.insert(
                contentResolver,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values
            )
            if (uri != null) {
                try {
                    val outputStream: OutputStream? = contentResolver.openOutputStream(uri!!)
                    val inputStream: InputStream = FileInputStream(file)
                    outputStream?.let { stream ->
                        FileUtils.copy(inputStream, stream)
                    }
                    inputStream.close()
                    outputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        } else {
            // For Android versions below Android 10
            MediaScannerConnection.scanFile(
                applicationContext,
                arrayOf(file.absolutePath),
                arrayOf("image/png")
            ) { path: String?, uri: Uri? ->
                onScanDone(
                    path,
                    uri
                )
            }
        }
    }

    companion object{
        private fun onScanDone(path: String?, uri: Uri?) {
            // Nothing to do once the scan completes
        }
    }

    class ShareListener : c_2.a_2 {

        override fun d(platform: SharePlatform?) {
        }

        override fun a(platform: SharePlatform?) {
            "".toast()
        }

        override fun c(platform: SharePlatform?, throwable: Throwable) {
            throwable.message.toast()
        }

        override fun b(platform: SharePlatform?) {
            "".toast()
        }
    }

}
