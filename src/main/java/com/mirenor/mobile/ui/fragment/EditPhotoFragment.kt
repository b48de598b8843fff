/*
 * Lets the user pick up to six gallery images, shows them in a four-column grid, and uploads them
 * when Save is tapped. initView builds the picker style, registers the result launcher and wires
 * the adapter and a GridItemListener. Picker results come back through the launcher into
 * processSelectedMedia, which replaces the adapter's list. On save, the adapter's paths go to
 * CosManager; only a successful upload stores the returned URLs in UserInfoStore and posts
 * "changeNext". selectorStyle and adapter are internal so GridItemListener can reuse them, and
 * both must be set by initView before any click reaches them.
 */
package com.mirenor.mobile.ui.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.animation.AnimationUtils

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import store.UserInfoStore

import com.blankj.utilcode.util.ThreadUtils
import com.hjq.base.BaseDialog
import com.luck.picture.lib.animators.AnimationType
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnQueryFilterListener
import com.luck.picture.lib.style.BottomNavBarStyle
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.SelectMainStyle
import com.luck.picture.lib.style.TitleBarStyle
import com.luck.picture.lib.utils.DensityUtil
import com.luck.picture.lib.utils.MediaUtils
import com.luck.picture.lib.utils.PictureFileUtils
import com.mirenor.mobile.app.AppFragment
import com.mirenor.mobile.aop.SingleClick
import com.mirenor.mobile.manager.CosManager
import com.mirenor.mobile.manager.FullyGridLayoutManager
import com.mirenor.mobile.R
import com.mirenor.mobile.ui.activity.ImproveUserInfoActivity
import com.mirenor.mobile.ui.adapter.GridImageAdapter
import com.mirenor.mobile.ui.dialog.MessageDialog

import engine.AppCompressEngine
import engine.AppImageEngine
import engine.AppSandboxFileEngine

import bus.EventBus

import timber.log.Timber

class EditPhotoFragment : AppFragment<ImproveUserInfoActivity>() {

    /**
     * Built once in initSelectorStyle and shared by the gallery picker here and the preview opened
     * from GridItemListener.
     */
    internal lateinit var selectorStyle: PictureSelectorStyle

    /**
     * Lazy, so the lookup runs on first use, which must come after the fragment's view exists; the
     * result is cached from then on.
     */
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recycler) }
    internal lateinit var adapter: GridImageAdapter
    /**
     * Handed to GridImageAdapter at construction; later updates in this class go through
     * adapter.data instead.
     */
    private val selectedMedia = mutableListOf<LocalMedia>()
    /**
     * Added to maxSelectNum for the grid limit (6 + 0 = 6 cells by default), but the adapter reads
     * it only once in initView, so a later change reaches the picker and not the grid.
     */
    var maxVideoSelectNum = 0
    private val maxSelectNum = 6
    /**
     * Null until initView registers it; the picker returns its result through this launcher.
     */
    private var selectLauncher: ActivityResultLauncher<Intent>? = null


    companion object {
        fun create(): EditPhotoFragment {
            return EditPhotoFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_edit_photo
    }

    override fun initView() {
        setOnClickListener(R.id.btn_save)

        initSelectorStyle()

        // registerForActivityResult must be called before the fragment reaches STARTED, so the
        // launcher is registered here rather than when the picker opens.
        selectLauncher = createResultLauncher()

        recyclerView?.apply {
            layoutManager = FullyGridLayoutManager(requireContext(), 4, GridLayoutManager.VERTICAL, false)
            (itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
            addItemDecoration(GridSpacingItemDecoration(4, DensityUtil.dip2px(requireContext(), 8f), false))

            this@EditPhotoFragment.adapter = GridImageAdapter(requireContext(), selectedMedia).apply {
                // The grid limit is the image and video limits added together.
                setSelectMax(maxSelectNum + maxVideoSelectNum)
            }
            setAdapter(this@EditPhotoFragment.adapter)
        }

        // The listener gets this fragment so it can open the picker and reuse selectorStyle and
        // adapter for previews.
        adapter.setItemListener(GridItemListener(this))
    }

    override fun initData() {

    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_save -> {
                // A single item means the grid shows only its trailing add cell, so no photo has
                // been picked and nothing is uploaded.
                if (adapter.itemCount==1){
                    //您还没有上传照片哦~,上传资料才能享受完整的服务
                    MessageDialog.Builder(requireContext())
                        .setTitle("温馨提示")
                        .setMessage("您还没有上传照片哦~,上传资料才能享受完整的服务")
                        .setConfirm("去上传"         ).setListener(object : MessageDialog.OnListener{
                            override fun onConfirm(dialog: BaseDialog?) {
                                // Confirming opens the same picker the add cell opens.
                                openPictureSelector()
                            }
                        }).show()

                    // Returning here keeps an empty list from being uploaded.
                    return
                }
                val pathList=ArrayList<Any>();

                adapter.data.forEach {
                    var path = it.availablePath
                    // Content URIs that were neither cropped nor compressed are passed as their
                    // URI string; every other entry is passed as the path string, so each element
                    // of pathList is a String.
                    if (PictureMimeType.isContent(path) && !it.isCut && !it.isCompressed) {
                        pathList.add(Uri.parse(path).toString())
                    }else{
                        pathList.add(path.toString())
                    }
                }
                // The loading dialog stays up until the upload callback runs; both branches below
                // hide it.
                showDialog()
                // The dialog is hidden and "changeNext" is posted only once the upload callback
                // runs, so the next step waits for the upload to return; a failed upload stays here.
                CosManager.upload(pathList,CosManager.UploadType.USER_PHOTO) {
                    success, urlList->
                    if (!success) {
                        hideDialog()
                        toast("照片上传失败")
                        return@upload
                    }
                    // Photos are saved before the event is posted, so whatever handles
                    // "changeNext" can already read them.
                    UserInfoStore.savePhotos(urlList)
                    hideDialog()
                    EventBus.post("changeNext","")
                }

            }
        }
    }

    /**
     * Builds the title bar, bottom bar and main list styles and attaches them to selectorStyle; it
     * calls requireContext, so it works only while the fragment is attached.
     */
    private fun initSelectorStyle() {

        selectorStyle = PictureSelectorStyle()

        val titleBarStyle = TitleBarStyle()
        titleBarStyle.setTitleBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                com.luck.picture.lib.R.color.ps_color_white
            )
        )
        titleBarStyle.setTitleDrawableRightResource(R.drawable.ic_orange_arrow_down)
        titleBarStyle.setTitleLeftBackResource(com.luck.picture.lib.R.drawable.ps_ic_black_back)
        titleBarStyle.setTitleTextColor(
            ContextCompat.getColor(
                requireContext(),
                com.luck.picture.lib.R.color.ps_color_black
            )
        )
        titleBarStyle.setTitleCancelTextColor(
            ContextCompat.getColor(
                requireContext(),
                com.luck.picture.lib.R.color.ps_color_53575e
            )
        )
        titleBarStyle.setDisplayTitleBarLine(true)

        val bottomNavBarStyle = BottomNavBarStyle()
        bottomNavBarStyle.setBottomNarBarBackgroundColor(Color.parseColor("#EEEEEE"))
        bottomNavBarStyle.setBottomPreviewSelectTextColor(
            ContextCompat.getColor(
                requireContext(),
                com.luck.picture.lib.R.color.ps_color_53575e
            )
        )
        bottomNavBarStyle.setBottomPreviewNormalTextColor(
            ContextCompat.getColor(
                requireContext(),
                com.luck.picture.lib.R.color.ps_color_9b
            )
        )
        bottomNavBarStyle.setBottomPreviewSelectTextColor(
            ContextCompat.getColor(
                requireContext(),
                com.luck.picture.lib.R.color.ps_color_fa632d
            )
        )
        bottomNavBarStyle.setCompleteCountTips(false)
        bottomNavBarStyle.setBottomEditorTextColor(
            ContextCompat.getColor(
                requireContext(),
                com.luck.picture.lib.R.color.ps_color_53575e
            )
        )
        bottomNavBarStyle.setBottomOriginalTextColor(
            ContextCompat.getColor(
                requireContext(),
                com.luck.picture.lib.R.color.ps_color_53575e
            )
        )
        val selectMainStyle = SelectMainStyle()
        selectMainStyle.setStatusBarColor(
            ContextCompat.getColor(
                requireContext(),
                com.luck.picture.lib.R.color.ps_color_white
            )
        )
        selectMainStyle.setDarkStatusBarBlack(true)
        selectMainStyle.setSelectNormalTextColor(
            ContextCompat.getColor(
                requireContext(),
                com.luck.picture.lib.R.color.ps_color_9b
            )
        )
        selectMainStyle.setSelectTextColor(
            ContextCompat.getColor(
                requireContext(),
                com.luck.picture.lib.R.color.ps_color_fa632d
            )
        )
        selectMainStyle.setPreviewSelectBackground(R.drawable.ps_demo_white_preview_selector)
        selectMainStyle.setSelectBackground(com.luck.picture.lib.R.drawable.ps_checkbox_selector)
        selectMainStyle.setSelectText(getString(com.luck.picture.lib.R.string.ps_done_front_num))
        selectMainStyle.setMainListBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                com.luck.picture.lib.R.color.ps_color_white
            )
        )

        selectorStyle.setTitleBarStyle(titleBarStyle)
        selectorStyle.setBottomBarStyle(bottomNavBarStyle)
        selectorStyle.setSelectMainStyle(selectMainStyle)
    }


    /**
     * Only RESULT_OK delivers media; cancellation is logged, and a null result or any other code
     * is ignored.
     */
    private fun createResultLauncher(): ActivityResultLauncher<Intent> {
        return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult? ->
            val resultCode = result?.resultCode
            if (resultCode == Activity.RESULT_OK) {
                processSelectedMedia(PictureSelector.obtainSelectorList(result?.data))
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Timber.d("onActivityResult PictureSelector Cancel")
            }
        }
    }

    /**
     * Fills in missing dimensions, logs each item, then swaps the adapter's contents on the UI
     * thread.
     */
    private fun processSelectedMedia(result: ArrayList<LocalMedia>) {
        for (media in result) {
            // When either dimension is 0, both are read from the file; media that is neither image
            // nor video keeps its zeros.
            if (media.width == 0 || media.height == 0) {
                if (PictureMimeType.isHasImage(media.mimeType)) {
                    val imageExtraInfo = MediaUtils.getImageSize(requireContext(), media.path)
                    media.width = imageExtraInfo.width
                    media.height = imageExtraInfo.height
                } else if (PictureMimeType.isHasVideo(media.mimeType)) {
                    val videoExtraInfo = MediaUtils.getVideoSize(requireContext(), media.path)
                    media.width = videoExtraInfo.width
                    media.height = videoExtraInfo.height
                }
            }
            // Debug log of every path and flag the picker set, one line per field.
            Timber.d("文件名: " + media.fileName)
            Timber.d("是否压缩:" + media.isCompressed)
            Timber.d("压缩:" + media.compressPath)
            Timber.d("初始路径:" + media.path)
            Timber.d("绝对路径:" + media.realPath)
            Timber.d("是否裁剪:" + media.isCut)
            Timber.d("裁剪路径:" + media.cutPath)
            Timber.d("是否开启原图:" + media.isOriginal)
            Timber.d("原图路径:" + media.originalPath)
            Timber.d("沙盒路径:" + media.sandboxPath)
            Timber.d("水印路径:" + media.watermarkPath)
            Timber.d("视频缩略图:" + media.videoThumbnailPath)
            Timber.d("原始宽高: " + media.width + "x" + media.height)
            Timber.d("裁剪宽高: " + media.cropImageWidth + "x" + media.cropImageHeight)
            Timber.d("文件大小: " + PictureFileUtils.formatAccurateUnitFileSize(media.size))
            Timber.d("文件时长: " + media.duration)
        }
        // Adapter changes and notifications must happen on the main thread.
        ThreadUtils.runOnUiThread {
            val size = result.size
            // When the grid is full, the trailing add item is not shown
            val isFull = if (size == adapter.getSelectMax()) {
                true
            } else {
                false
            }
            adapter.notifyItemRangeRemoved(
                0,
                if (isFull) (adapter.data.size + 1) else adapter.data.size
            )
            // Clearing before notifying the insert keeps the notified ranges in step with the list
            // contents.
            adapter.data.clear()
            adapter.data.addAll(result)
            adapter.notifyItemRangeInserted(0, result.size)
        }
    }

    /**
     * Opens the gallery for images only, multiple selection up to maxSelectNum, with the current
     * grid preselected, and sends the outcome to selectLauncher; initView must have run first so
     * selectorStyle and the launcher are set.
     */
    fun openPictureSelector() {

        PictureSelector.create(requireContext())
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(AppImageEngine.create())
            .setSelectionMode(SelectModeConfig.MULTIPLE)
            .setSelectorUIStyle(selectorStyle)
            .setCompressEngine(AppCompressEngine())
            .setSandboxFileEngine(AppSandboxFileEngine())
            .isPageSyncAlbumCount(true)
            .isWithSelectVideoImage(false)
            .setQueryFilterListener(object : OnQueryFilterListener {
                override fun onFilter(media: LocalMedia?): Boolean {
                    return false
                }
            })
            .setGridItemSelectAnimListener {
                    // shouldScale true grows the cell from 1.0 to 1.12; false shrinks it back from
                    // 1.12 to 1.0, both axes together over 350 ms.
                    view,
                    shouldScale
                ->
                val set = AnimatorSet()
                set.playTogether(
                    ObjectAnimator.ofFloat(view, "scaleX", if (shouldScale) 1.0f else 1.12f, if (shouldScale) 1.12f else 1.0f),
                    ObjectAnimator.ofFloat(view, "scaleY", if (shouldScale) 1.0f else 1.12f, if (shouldScale) 1.12f else 1.0f)
                )
                set.duration = 350L
                set.start()
            }
            .setSelectAnimListener { view ->
                val animation = AnimationUtils.loadAnimation(requireContext(), com.luck.picture.lib.R.anim.ps_anim_modal_in)
                view.startAnimation(animation)
                // As the lambda's last expression, the animation's duration is its return value to
                // the picker.
                animation.duration
            }
            .isDirectReturnSingle(true)
            .setMaxSelectNum(maxSelectNum)
            .setMaxVideoSelectNum(maxVideoSelectNum)
            .setRecyclerAnimationMode(AnimationType.SLIDE_IN_BOTTOM_ANIMATION)
            .setSelectedData(adapter.data)
            .forResult(selectLauncher)
    }

}
