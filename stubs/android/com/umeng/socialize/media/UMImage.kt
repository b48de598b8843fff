// Stands in for Umeng share's image (com.umeng.socialize.media.UMImage).
package com.umeng.socialize.media

import android.content.Context
import android.graphics.Bitmap

/** The picture a share hands on. */
class UMImage(context: Context, val bitmap: Bitmap)
