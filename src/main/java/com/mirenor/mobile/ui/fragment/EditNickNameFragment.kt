/*
 * Collects a profile avatar, nickname, real name and gender, then saves them. initView reads
 * roleId, builds the picker style, fills in the nickname from the session and adds listeners that
 * copy each edit into the private fields. Tapping the avatar asks for permissions, opens a
 * single-image picker with a 1:1 crop and uploads the chosen file through CosManager; the returned
 * URL becomes avatarUrl. Saving checks avatarUrl and nickName, stores the real name locally and
 * sends nickname, avatar and gender to the server. The mutable fields are the only state shared
 * between the listeners, the upload callback and the save path.
 */
package com.mirenor.mobile.ui.fragment

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat

import store.UserInfoStore

import com.blankj.utilcode.util.ThreadUtils
import com.bumptech.glide.Glide
import com.hjq.base.BaseDialog
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.hjq.shape.layout.ShapeRadioGroup
import com.hjq.shape.view.ShapeEditText
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.BottomNavBarStyle
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.SelectMainStyle
import com.luck.picture.lib.style.TitleBarStyle
import com.mirenor.mobile.app.AppFragment
import com.mirenor.mobile.aop.SingleClick
import com.mirenor.mobile.http.api.ChangeUserBaseInfoApi
import com.mirenor.mobile.http.model.HttpData
import com.mirenor.mobile.manager.CosManager
import com.mirenor.mobile.manager.UserSessionManager
import com.mirenor.mobile.ui.activity.ImproveUserInfoActivity
import com.mirenor.mobile.ui.dialog.MessageDialog
import com.mirenor.mobile.widget.RoundImageView
import com.mirenor.mobile.R

import engine.AppImageEngine
import engine.AppCompressEngine
import engine.ImageCropEngine
import engine.AppSandboxFileEngine

import bus.EventBus

import callback.RequestCallback

import util.PermissionHelper

import request.PostRequest

class EditNickNameFragment :
    AppFragment<ImproveUserInfoActivity>() {
    /**
     * Each view is looked up once, on first access, and may be null, so every use goes through a
     * safe call.
     */
    private val avatarView: RoundImageView? by lazy { findViewById<RoundImageView>(R.id.user_avator) }
    private val nickNameInput: ShapeEditText? by lazy { findViewById<ShapeEditText>(R.id.input_nick_name) }
    private val realNameInput: ShapeEditText? by lazy { findViewById<ShapeEditText>(R.id.input_real_name) }
    private val genderGroup: ShapeRadioGroup? by lazy { findViewById<ShapeRadioGroup>(R.id.shapeRadioGroup) }

    companion object {
        private const val ARG_ROLE_ID = "roleId"
        /**
         * The only way shown to hand a role id to this fragment; initView reads it back under the
         * same ARG_ROLE_ID key.
         */
        fun newInstance(roleId: Int): EditNickNameFragment {
            return EditNickNameFragment().apply {
                arguments = Bundle().apply { putInt(ARG_ROLE_ID, roleId) }
            }
        }
    }


    /**
     * Stays -1 until initView reads it from the arguments that newInstance fills.
     */
    private var roleId : Int = -1
    /**
     * Starts empty and is only refreshed by the session prefill or the nickname watcher;
     * validateAndSave rejects an empty value.
     */
    private var nickName = ""
    /**
     * Never filled in from the session, so it stays empty until the user types; an empty value is
     * still saved.
     */
    private var realName = ""
    /**
     * Stays empty until an upload succeeds and showAvatar runs, and validateAndSave refuses to
     * save while it is empty.
     */
    private var avatarUrl = ""
    /**
     * Assigned by initPictureSelectorStyle in initView; openGallery would throw if it ran before
     * that.
     */
    private lateinit var selectorStyle : PictureSelectorStyle
    /**
     * Stays 1 until the radio group reports a change, so it is 1 when the user never touches the
     * group.
     */
    private var gender:Int = 1

    override fun initView() {
        roleId = getInt(ARG_ROLE_ID)
        // The style must exist before the clicks are registered, because openGallery reads the
        // lateinit selectorStyle.
        initPictureSelectorStyle()
        setOnClickListener(R.id.user_avator, R.id.btn_save)
        // The session may hold no user info, and then the nickname field stays as the layout
        // defines it.
        val userInfo = UserSessionManager.userInfo?.userInfo
        userInfo?.let {
            // The text watcher is attached only after this prefill, so setText does not reach it
            // and the field must be set by hand here.
            nickName = it.nickname
            nickNameInput?.setText(it.nickname);
            // Puts the cursor after the last character, e.g. at 5 for a five-letter nickname.
            nickNameInput?.setSelection(it.nickname.length)
        }
        nickNameInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                nickName = s.toString()
            }
        })
        realNameInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                realName = s.toString()
            }
        })
        // Only these two ids change gender: R.id.rb_nan gives 0 and R.id.rb_nv gives 1; any other
        // id leaves the value as it was.
        genderGroup?.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_nan -> {
                    gender = 0
                }
                R.id.rb_nv -> {
                    gender = 1
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.edit_nick_name_fragment
    }

    override fun initData() {
    }


    @SingleClick
    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.user_avator -> {
                PermissionHelper.withDescription("申请拍照和存储权限，用于上传图片", XXPermissions.with(this))
                    .permission(
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_MEDIA_IMAGES,
                        android.Manifest.permission.CAMERA
                    )
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                            // When some permissions are granted but not all, nothing happens and
                            // the user gets no message.
                            if (allGranted) {
                                // Only for roleId 2, a notice dialog comes first and the gallery
                                // opens from its confirm button.
                                if (roleId == 2) {
                                    MessageDialog.Builder(requireContext())
                                        .setTitle("温馨提示")
                                        .setMessage("上传非本人照片,可能会被审核人员驳回,请上传本人真实照片哦~")
                                        .setConfirm("我知道了")
                                        .setListener(object : MessageDialog.OnListener {
                                            override fun onConfirm(dialog: BaseDialog?) {
                                                openGallery()
                                            }
                                        })
                                        .show()
                                } else {
                                    openGallery()
                                }
                            }
                        }


                    })
            }
            R.id.btn_save -> {
                validateAndSave()
                // The keyboard is hidden even when validation stops the save.
                hideKeyboard(view)
            }

        }
    }


    private fun openGallery() {

        // Limits the picker to one image in single mode and crops at a 1:1 ratio before the result
        // comes back.
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setMaxSelectNum(1)
            .setSelectionMode(SelectModeConfig.SINGLE)
            .setImageEngine(AppImageEngine.create())
            .setCropEngine(ImageCropEngine(1, 1))
            .setSelectorUIStyle(selectorStyle)
            .setCompressEngine(AppCompressEngine())
            .setSandboxFileEngine(AppSandboxFileEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    // Only the first item is read, which matches the one-image limit set above.
                    val imagePath = result?.get(0)?.availablePath
                    var uri: Any? = imagePath
                    // A content path that was neither cropped nor compressed is parsed as a Uri;
                    // otherwise the raw path is kept. Either way it goes to the upload as a
                    // string.
                    if (PictureMimeType.isContent(
                            imagePath
                        ) && !result?.get(0)?.isCut!! && !result!![0]!!.isCompressed
                    ) {
                        uri = Uri.parse(imagePath)
                    }
                    CosManager.uploadFile(
                        uri.toString(), CosManager.UploadType.USER_AVATAR,
                        AvatarUploadCallback(this@EditNickNameFragment)
                    )
                }

                // Cancelling the picker leaves avatarUrl and the shown image as they were.
                override fun onCancel() {

                }
            })
    }

    /**
     * Receives the upload outcome from CosManager as a (success, url) pair.
     */
    private class AvatarUploadCallback(private val fragment: EditNickNameFragment) :
        Function2<Boolean, String, Unit> {
        override fun invoke(isSuccess: Boolean, url: String) {
            if (isSuccess) {
                // Success is posted to the UI thread because showAvatar updates the image view;
                // the failure toast is called directly, without that hop.
                ThreadUtils.runOnUiThread { fragment.showAvatar(url) }
            } else {
                fragment.toast("头像上传失败")
            }
        }
    }

    private fun showAvatar(url: String) {
        // Only this assignment makes avatarUrl non-empty, which unlocks the save path.
        avatarUrl = url
        avatarView?.let { Glide.with(it).load(avatarUrl).into(it) }
    }

    private fun validateAndSave() {
        // Avatar is checked before nickname, so a user missing both sees only the avatar message.
        if (avatarUrl.isEmpty()) {
            toast("请选择头像")
            return
        }
        if (nickName.isEmpty()) {
            toast("请输入昵称")
            return
        }

        // The real name goes only to the local store and is written before the request runs, so it
        // stays saved even if the server call fails.
        UserInfoStore.saveRealName(realName)

        updateUserBaseInfo()

    }

    /**
     * The request carries nickname, avatar and gender but not the real name.
     */
    private fun updateUserBaseInfo() {
        val postRequest: PostRequest = PostRequest(this)
            .api(ChangeUserBaseInfoApi().apply {
                this.nickname = nickName;
                this.avatar = avatarUrl
                // gender is sent as the string "0" or "1".
                this.sex = this@EditNickNameFragment.gender.toString()
            })

        // Only success is handled here; any failure goes to RequestCallback's own handling.
        postRequest.request(object : RequestCallback<HttpData<Any?>>(this) {
            override fun onSucceed(result: HttpData<Any?>?) {
                toast("保存成功")
                // Both events carry an empty payload, so listeners respond to the event name
                // alone.
                EventBus.post("changeNext","")
                EventBus.post("chooseSex","")
            }
        })
    }


    /**
     * Builds the title bar, bottom bar and main list styles one by one, then attaches all three to
     * selectorStyle at the end. It needs a context through requireContext, so it runs from
     * initView and must not run before that.
     */
    private fun initPictureSelectorStyle() {
        selectorStyle = PictureSelectorStyle()
        val titleBarStyle = TitleBarStyle()

        // 标题栏背景色
        titleBarStyle.setTitleBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                com.luck.picture.lib.R.color.ps_color_white
            )
        )
        // 标题下拉箭头
        titleBarStyle.setTitleDrawableRightResource(R.drawable.ic_orange_arrow_down)
        // 标题返回箭头
        titleBarStyle.setTitleLeftBackResource(com.luck.picture.lib.R.drawable.ps_ic_black_back)
        // 标题栏文字颜色
        titleBarStyle.setTitleTextColor(
            ContextCompat.getColor(
                requireContext(),
                com.luck.picture.lib.R.color.ps_color_black
            )
        )
        // 取消按钮文字颜色
        titleBarStyle.setTitleCancelTextColor(
            ContextCompat.getColor(
                requireContext(),
                com.luck.picture.lib.R.color.ps_color_53575e
            )
        )
        titleBarStyle.setDisplayTitleBarLine(true)

        // 底部导航栏风格
        val bottomNavBarStyle = BottomNavBarStyle()
        bottomNavBarStyle.setBottomNarBarBackgroundColor(
            Color.parseColor("#EEEEEE")
        )//底部导航栏背景色
        bottomNavBarStyle.setBottomPreviewSelectTextColor(
            ContextCompat.getColor(
                requireContext(),
                com.luck.picture.lib.R.color.ps_color_53575e
            )
        )//底部预览按钮选中文字色值
        bottomNavBarStyle.setBottomPreviewNormalTextColor(
            ContextCompat.getColor(
                requireContext(),
                com.luck.picture.lib.R.color.ps_color_9b
            )
        )//底部预览按钮未选中文字色值
        bottomNavBarStyle.setBottomPreviewSelectTextColor(
            ContextCompat.getColor(
                requireContext(),
                com.luck.picture.lib.R.color.ps_color_fa632d
            )
        )
        // Turns off the count tip on the complete button, which matches the one-image limit.
        bottomNavBarStyle.setCompleteCountTips(false)
        //底部编辑按钮文字色值
        bottomNavBarStyle.setBottomEditorTextColor(
            ContextCompat.getColor(
                requireContext(),
                com.luck.picture.lib.R.color.ps_color_53575e
            )
        )
        //底部原图文字色值
        bottomNavBarStyle.setBottomOriginalTextColor(
            ContextCompat.getColor(
                requireContext(),
                com.luck.picture.lib.R.color.ps_color_53575e
            )
        )


        val selectMainStyle = SelectMainStyle()
        // 状态栏背景色
        selectMainStyle.setStatusBarColor(
            ContextCompat.getColor(
                requireContext(),
                com.luck.picture.lib.R.color.ps_color_white
            )
        )
        // 是否改变状态栏字体颜色(黑白切换)
        selectMainStyle.setDarkStatusBarBlack(true)
        // 列表勾选文本颜色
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
        // 选择框样式
        selectMainStyle.setSelectBackground(com.luck.picture.lib.R.drawable.ps_checkbox_selector)
        // The select text comes from a string resource in the picker library.
        selectMainStyle.setSelectText(getString(com.luck.picture.lib.R.string.ps_done_front_num))
        selectMainStyle.setMainListBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                com.luck.picture.lib.R.color.ps_color_white
            )
        )

        // The three sub-styles are attached only after each is fully set up, so openGallery
        // receives a finished style.
        selectorStyle.setTitleBarStyle(titleBarStyle)
        selectorStyle.setBottomBarStyle(bottomNavBarStyle)
        selectorStyle.setSelectMainStyle(selectMainStyle)
    }
}
