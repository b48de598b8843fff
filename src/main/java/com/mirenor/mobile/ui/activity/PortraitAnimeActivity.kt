/*
 * Lets the user pick one photo, upload it, send its URL to a server that returns a transformed
 * image, and then preview, save, share or post that result. A daily allowance from the server is
 * held in createCount: it is loaded in initData, checked before each generation and decreased
 * after each success. The flow runs in order: the picker result sets selectedMedia, the create
 * button uploads through CosManager, and requestPortraitAnime fills resultImg and resultUrl.
 * Saving and sharing both snapshot the resultImg view rather than downloading resultUrl. Saving
 * writes a PNG into the app's external Pictures folder and then publishes it to the system
 * gallery.
 */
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
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ThreadUtils
import com.bumptech.glide.Glide
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.umeng.UmengShare
import com.luck.picture.lib.animators.AnimationType
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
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

import app.util.ToastUtils

import callback.RequestCallback
import listener.HttpCallback

import timber.log.Timber

import request.PostRequest

import engine.AppCompressEngine
import engine.PickerFileUtils
import engine.AppImageEngine
import engine.AppSandboxFileEngine

import util.PermissionHelper

import share.SharePlatform

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.ArrayList

/**
 * Screen that holds the selection, the generation result and the remaining allowance as mutable
 * fields shared by the click handlers and network callbacks.
 */
class PortraitAnimeActivity : AppActivity() {

    /**
     * Set in initView and later handed to the picker's forResult, so it must exist before
     * openGalleryPicker runs.
     */
    private var launcherResult: ActivityResultLauncher<Intent>? = null
    /**
     * The single picked item; null until the picker returns, and the create button refuses to
     * upload while it is null.
     */
    private var selectedMedia: LocalMedia? = null

    private val chooseImage: ImageView? by lazy { findViewById(R.id.choose_image) }
    private val resultImg: ImageView? by lazy { findViewById(R.id.result_img) }
    private val tvCount: TextView? by lazy { findViewById(R.id.tv_count) }
    private val textView48: TextView? by lazy { findViewById(R.id.textView48) }
    private val btnSaveImg: LinearLayout? by lazy { findViewById(R.id.btn_save_img) }
    private val btnShareImg: LinearLayout? by lazy { findViewById(R.id.btn_share_img) }
    private val btnSendMsg: LinearLayout? by lazy { findViewById(R.id.btn_send_msg) }

    /**
     * Starts at 0, so the create button is blocked until loadPortraitCount has stored the server's
     * count.
     */
    private var createCount = 0
    /**
     * URL of the last generated image; stays null until requestPortraitAnime succeeds, and
     * previewing and posting read it.
     */
    private var resultUrl: String? = null
    /**
     * Snapshot kept in a field so the permission callback in requestSavePermission can still reach
     * it after the async request returns.
     */
    private var shareImgBitmap: Bitmap? = null

    override fun getLayoutId(): Int = R.layout.activity_portrait_anime

    override fun initView() {
        setOnClickListener(
            R.id.btn_save_img,
            R.id.btn_create,
            R.id.btn_share_img,
            R.id.choose_image,
            R.id.result_img,
            R.id.btn_send_msg
        )
        // The result launcher is registered during view setup, since AndroidX only allows
        // registerForActivityResult before the activity is started.
        launcherResult = registerResultLauncher()
        // 第一段字串
        val spannableBuilder = SpanUtils.with(textView48)
            .append("")
            // 第二段字串
            .append("")

        // 开启点击事件
        spannableBuilder.setClickSpan(object : ClickableSpan() {
            // SpanUtils applies setClickSpan to the segment appended just before it, so only that
            // part of textView48 opens BrowserActivity.
            override fun onClick(widget: View) {
                BrowserActivity.start(this@PortraitAnimeActivity, "")
            }
        })

        // 第三段字串
        spannableBuilder.append("").create()

    }

    override fun onRightClick(view: View) {
        startActivity(UserFeedbackActivity::class.java)
    }

    override fun initData() {
        loadPortraitCount()
    }

    @SingleClick
    override fun onClick(view: View) {
        // Every id handled here was registered in initView; any other id falls through unchanged.
        when (view.id) {
            R.id.btn_send_msg -> {
                val sendMsgIntent = Intent(this, SendCircleMsgActivity::class.java)
                // Passes resultUrl under the "imgUrl" key, so the receiving screen gets whatever
                // the last generation produced.
                sendMsgIntent.putExtra("imgUrl", resultUrl)
                startActivity(sendMsgIntent)
            }

            R.id.result_img -> {
                // The preview opens only after a result exists; before generation, tapping the
                // result image does nothing.
                resultUrl?.let {
                    ImagePreviewActivity.start(this, it)
                }
            }

            // Shares a rendering of the resultImg view as displayed, not the file at resultUrl, so
            // it matches exactly what is on screen.
            R.id.btn_share_img -> {
                //获取截图分享
                val bitmap = ImageUtils.view2Bitmap(resultImg)
                if (bitmap == null){
                    toast("生成图片失败")
                    return
                }
                val uMImage = UMImage(this, bitmap)
                // The dialog is built on the top activity, and ShareListener reports success,
                // error or cancel with toasts.
                val shareBuilder = ShareDialog.Builder(ActivityUtils.getTopActivity())
                    .setShareImage(uMImage)
                shareBuilder.listener = ShareListener()
                shareBuilder.show()
            }

            R.id.btn_create -> {
                // Checks the local count before checking the selection, so with no remaining uses
                // no other message is shown.
                if (createCount == 0){
                    toast("今天次数已用尽,请明天再来")
                    return
                }
                if (selectedMedia == null){
                    toast("")
                    return
                }
                // Uploads the compressed path rather than the original path used for the preview
                // in processSelectedMedia.
                val compressPath = selectedMedia!!.compressPath
                var file: Any? = compressPath
                if (PictureMimeType.isContent(compressPath)){
                    // A content path stays a String when the item was cut or compressed, otherwise
                    // it becomes a Uri; file is Any? so CosManager receives either form.
                    file = if (selectedMedia!!.isCut || selectedMedia!!.isCompressed) {
                        file
                    }else{
                        Uri.parse(compressPath)
                    }
                }
                // file is null only when compressPath was null, because a non-null path always
                // yields a String or a Uri.
                if (file == null) {
                    toast("选中的图片存在问题")
                    return
                }
                showDialog()
                // The loading dialog stays up for the upload only; requestPortraitAnime then runs
                // its own callback, and a failed or blank URL ends the flow with a toast posted to
                // the UI thread.
                CosManager.uploadFile(file, CosManager.UploadType.PORTRAIT_ANIME) { isSuccess, url ->
                    hideDialog()
                    if (isSuccess && !url.isBlank()){
                        requestPortraitAnime(url)
                    }else{
                        ThreadUtils.runOnUiThread { toast("图片上传失败") }
                    }
                }
            }

            R.id.btn_save_img -> {
                //检查权限
                requestSavePermission()
            }

            R.id.choose_image -> {
                // The picker opens only if every requested permission, including CAMERA, is
                // granted; a partial grant counts as a refusal.
                PermissionHelper.withDescription(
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
                            toast("")
                        }
                    }
            }
        }
    }

    /**
     * Takes the view snapshot before asking for permission, so a blank result image stops the flow
     * without any permission prompt.
     */
    private fun requestSavePermission(){
        shareImgBitmap = ImageUtils.view2Bitmap(resultImg)
        if (shareImgBitmap == null){
            toast("生成图片失败")
            return
        }
        PermissionHelper.withDescription(
            "获取存储权限,用于从相册中选择图片和保存生成的人像动漫化图片",
            XXPermissions.with(this)
        )
            .permission(
                Permission.READ_MEDIA_IMAGES,
                Permission.WRITE_EXTERNAL_STORAGE
            )
            .request { _, allGranted ->
                if (allGranted) {
                    // The millisecond timestamp gives each save a distinct name, and the .png
                    // suffix matches the format written in saveBitmapToFile.
                    saveBitmapToFile("${System.currentTimeMillis()}.png", shareImgBitmap)
                } else {
                    toast("")
                }
            }
    }


    /**
     * 加载次数
     */
    private fun loadPortraitCount() {
        // Asks the server for the remaining allowance; a failure only shows the exception message
        // and leaves createCount at its current value.
        PostRequest(this)
            .api(GetPortraitAnimeCountApi())
            .request(object : HttpCallback<HttpData<PortraitAnimeApi.PortraitAnimeDto?>?> {

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
                override fun onSucceed(result: HttpData<PortraitAnimeApi.PortraitAnimeDto?>?) {
                    if (result != null){
                        val dto = result.data
                        if (dto != null){
                            // Only a non-null response with a non-null data object updates the
                            // count; otherwise the label and counter stay as they were.
                            createCount = dto.count
                            tvCount?.text = "" + createCount + ""
                        }
                    }
                }
            })
    }

    /**
     * Sends the uploaded image URL to the server; the result arrives in the callback and is
     * applied only when both the response and its data are present.
     */
    private fun requestPortraitAnime(imgUrl: String?) {
        val request = PostRequest(this)
        val api = PortraitAnimeApi()
        api.imgUrl = imgUrl
        request
            .api(api)
            .request(object : RequestCallback<HttpData<PortraitAnimeApi.PortraitAnimeDto?>?>(this) {
                override fun onSucceed(result: HttpData<PortraitAnimeApi.PortraitAnimeDto?>?) {
                    if (result != null) {
                        val dto = result.data
                        if (dto != null) {
                            resultImg?.let {
                                Glide.with(this@PortraitAnimeActivity).load(dto.url).into(it)
                                // resultUrl is set only inside the resultImg block, so if the view
                                // were missing the URL would not be kept either.
                                resultUrl = dto.url
                            }
                            // The counter is decreased locally instead of reloading it, e.g. a
                            // count of 3 becomes 2 after one success.
                            createCount -= 1
                            tvCount?.text = "" + createCount + ""
                            // Save, share and post become visible only after a successful
                            // generation, which is what makes them usable.
                            btnSaveImg?.visibility = View.VISIBLE
                            btnShareImg?.visibility = View.VISIBLE
                            btnSendMsg?.visibility = View.VISIBLE
                        }
                    }
                }
            })
    }

    private fun openGalleryPicker() {
        // Opens a single-choice image picker that returns straight after one tap, pre-selects the
        // current choice, and delivers its result to the launcher from registerResultLauncher.
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage()) // Specify the type of file, e.g., image, video, etc.
            .setImageEngine(AppImageEngine.create()) // Set the image loading engine
            .setSelectionMode(SelectModeConfig.SINGLE)
            .setCompressEngine(AppCompressEngine())
            .setSandboxFileEngine(AppSandboxFileEngine())
            .isPageSyncAlbumCount(true) // Synchronize the number of items in the album list
            .isWithSelectVideoImage(false) // Whether videos and photos can be selected simultaneously.
            .setQueryFilterListener(MediaQueryFilter())
            .setGridItemSelectAnimListener { view, selected ->
                val startScale = if (selected) 1f else 1.12f
                // Selecting grows the cell from 1 to 1.12 times its size, deselecting shrinks it
                // back; both axes animate together over 350 ms.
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
                // The lambda's last expression, the animation length, is the value returned to the
                // picker.
                animation.duration
            } // Item selection animation
            .isDirectReturnSingle(true)
            .setRecyclerAnimationMode(AnimationType.SLIDE_IN_BOTTOM_ANIMATION)
            .setSelectedData(arrayListOf(selectedMedia))
            .forResult(launcherResult)
    }

    /**
     * Returns false for every item, so the filter treats all queried media the same way.
     */
    class MediaQueryFilter : OnQueryFilterListener {
        override fun onFilter(media: LocalMedia?): Boolean {
            return false
        }
    }

    /**
     * Only RESULT_OK is processed; a cancel is just logged and any other result code is ignored.
     */
    private fun registerResultLauncher(): ActivityResultLauncher<Intent> {
        return registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult? ->
            when (result?.resultCode) {
                Activity.RESULT_OK -> {
                    // obtainSelectorList reads the picked items out of the returned Intent.
                    processSelectedMedia(PictureSelector.obtainSelectorList(result?.data))
                }

                Activity.RESULT_CANCELED -> {
                    Timber.d("onActivityResult PictureSelector Cancel")
                }
            }
        }
    }

    /**
     * Fills in missing dimensions, logs each item's paths and flags, then stores and previews the
     * first item.
     */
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
            Timber.d("" + media.fileName)
            Timber.d("" + media.isCompressed)
            Timber.d("" + media.compressPath)
            Timber.d("" + media.path)
            Timber.d("" + media.realPath)
            Timber.d("" + media.isCut)
            Timber.d("" + media.cutPath)
            Timber.d("" + media.isOriginal)
            Timber.d("" + media.originalPath)
            Timber.d("" + media.sandboxPath)
            Timber.d("" + media.watermarkPath)
            Timber.d("" + media.videoThumbnailPath)
            Timber.d("" + media.width + "" + media.height)
            Timber.d("" + media.cropImageWidth + "" + media.cropImageHeight)
            Timber.d("" + PictureFileUtils.formatAccurateUnitFileSize(media.size))
            Timber.d("" + media.duration)
        }
        // The selection and the Glide load run on the UI thread, since they touch a field read by
        // click handlers and an ImageView.
        ThreadUtils.runOnUiThread {
            selectedMedia = result[0]
            val path = selectedMedia!!.path
            var file: Any? = path
            chooseImage?.let {
                val requestManager = Glide.with(this)
                // Uses the same rule as the create button: a content path becomes a Uri unless the
                // item was cut or compressed.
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

    /**
     * A null bitmap returns at once, before any dialog is shown.
     */
    private fun saveBitmapToFile(fileName: String, bm: Bitmap?) {
        if (bm == null) return
        showDialog()
        val picturesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString()
        // Files go in an images subfolder of the app-specific Pictures directory, created first
        // when it does not yet exist.
        val saveFile = File("$picturesDir/images/", fileName)
        if (!com.blankj.utilcode.util.FileUtils.isFileExists(saveFile)) {
            com.blankj.utilcode.util.FileUtils.createOrExistsFile(saveFile)
        }
        try {
            val fos = FileOutputStream(saveFile)
            // For a lossless format such as PNG the quality value 80 is ignored by
            // Bitmap.compress.
            bm.compress(Bitmap.CompressFormat.PNG, 80, fos) // PNG, as the file's name says
            fos.flush()
            fos.close()
            hideDialog()
            toast("")
            // The gallery copy is made only after the local file has been written and closed.
            saveFileToGallery(saveFile)
        } catch (e: IOException) {
            e.printStackTrace()
            hideDialog()
            toast("" + e.message)
        }
    }

    /**
     * On Android 10 and later the file is copied into a new MediaStore entry under DCIM; older
     * versions only ask the media scanner to index the existing file.
     */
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
            // The insert returns null when no entry could be created; in that case nothing is
            // copied.
            val uri = PrivacyProxyResolver.Proxy.insert(
                contentResolver,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values
            )
            if (uri != null) {
                try {
                    // android.os.FileUtils.copy needs API 29, which the surrounding version check
                    // guarantees.
                    val outputStream: OutputStream? = contentResolver.openOutputStream(uri)
                    val inputStream: InputStream = FileInputStream(file)
                    outputStream?.let { stream ->
                        FileUtils.copy(inputStream, stream)
                    }
                    inputStream.close()
                    outputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                    // On a failed copy the newly inserted entry is deleted so the gallery keeps no
                    // partial image.
                    contentResolver.delete(uri, null, null)
                    toast("" + e.message)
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
        /**
         * Completion callback for the media scan; the scanned path and URI are received and not
         * used.
         */
        private fun onScanDone(path: String?, uri: Uri?) {
            // Nothing to do once the scan completes
        }
    }

    /**
     * Static listener for the share dialog, so it keeps no reference to the activity and shows
     * toasts through ToastUtils.
     */
    class ShareListener : UmengShare.OnShareListener {

        override fun onStart(platform: SharePlatform?) {
        }

        override fun onSucceed(platform: SharePlatform?) {
            ToastUtils.showShort("")
        }

        override fun onError(platform: SharePlatform?, throwable: Throwable) {
            // Errors show the throwable's message; start needs no feedback and is left empty.
            ToastUtils.showShort(throwable.message)
        }

        override fun onCancel(platform: SharePlatform?) {
            ToastUtils.showShort("")
        }
    }

}
