/*
 * Handles taps on EditPhotoFragment's photo grid: the add cell requests camera and image storage
 * permissions and opens the fragment's picker, while a photo cell opens a full-screen preview of
 * the adapter's list at that position with the fragment's shared style.
 */
package com.mirenor.mobile.ui.fragment

import android.view.View

import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.basic.PictureSelector
import com.mirenor.mobile.ui.adapter.GridImageAdapter

import engine.AppImageEngine

import util.PermissionHelper

internal class GridItemListener(private val fragment: EditPhotoFragment) : GridImageAdapter.ItemClickListener {
    companion object {
        private fun handlePermissionResult(
            fragment: EditPhotoFragment,
            grantedPermissions: List<String>,
            all: Boolean
        ) {
            // The picker opens only when every requested permission was granted; a partial grant
            // does nothing.
            if (all) {
                fragment.openPictureSelector()
            }
        }
    }

    override fun onCameraClick() {
        PermissionHelper
            .withDescription(
                "申请拍照和存储权限，用于上传图片",
                XXPermissions.with(fragment)
            )
            .permission(
                Permission.WRITE_EXTERNAL_STORAGE,
                Permission.READ_MEDIA_IMAGES,
                Permission.CAMERA
            )
            .request { permissions, all ->
                handlePermissionResult(fragment, permissions, all)
            }
    }

    /**
     * position indexes the fragment's adapter.data, the list passed to the preview.
     */
    override fun onItemClick(v: View?, position: Int) {
        PictureSelector.create(fragment)
            .openPreview()
            .setImageEngine(AppImageEngine.create())
            .setSelectorUIStyle(fragment.selectorStyle)
            .startActivityPreview(position, true, fragment.adapter.data)
    }
}
