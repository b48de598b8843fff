/*
 * Supplies a media picker query filter whose check answers false for every item, null included.
 */
package com.mirenor.mobile.ui.activity

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnQueryFilterListener

/**
 * description : 文件筛选过滤
 */
class MediaFilter : OnQueryFilterListener {

    override fun onFilter(media: LocalMedia?): Boolean {
        return false
    }
}
