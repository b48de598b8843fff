/*
 * Performs the crop in-process, with nothing shown to the user. onStartCrop calls crop, which
 * decodes, cuts and saves the bitmap. It then reports the outcome through the fragment's
 * onActivityResult with the original requestCode: either the output Uri with size and ratio, or
 * the exception.
 */
package engine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import com.luck.picture.lib.config.Crop
import com.luck.picture.lib.engine.CropFileEngine
import java.io.FileOutputStream
import java.io.IOException

/**
 * PictureSelector's crop step without its ucrop module (not served): cuts the centred ratioX:ratioY
 * area out of the picked image, writes it as a JPEG to the destination file and hands the result
 * back through the picker fragment's onActivityResult, as a crop screen would.
 */
class ImageCropEngine(private val ratioX: Int, private val ratioY: Int) : CropFileEngine {

    override fun onStartCrop(
        fragment: Fragment, srcUri: Uri, destinationUri: Uri, dataSource: ArrayList<String>?, requestCode: Int
    ) {
        // Any exception from opening, decoding, cutting or writing lands here. The early return
        // keeps the success result from being sent as well.
        val cropped = try {
            crop(fragment.requireContext(), srcUri, destinationUri)
        } catch (e: Exception) {
            // Failure uses the same callback as success, with RESULT_CROP_ERROR and the exception
            // attached.
            fragment.onActivityResult(requestCode, Crop.RESULT_CROP_ERROR, Intent().putExtra(Crop.EXTRA_ERROR, e))
            return
        }
        // Crop.getOutput reads the output Uri under MediaStore.EXTRA_OUTPUT ("output")
        fragment.onActivityResult(
            requestCode, Activity.RESULT_OK, Intent()
                .putExtra(MediaStore.EXTRA_OUTPUT, destinationUri)
                .putExtra(Crop.EXTRA_OUTPUT_IMAGE_WIDTH, cropped.width)
                .putExtra(Crop.EXTRA_OUTPUT_IMAGE_HEIGHT, cropped.height)
                .putExtra(Crop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, ratioX.toFloat() / ratioY)
        )
    }

    private fun crop(context: Context, srcUri: Uri, destinationUri: Uri): Bitmap {
        val source = context.contentResolver.openInputStream(srcUri).use { BitmapFactory.decodeStream(it) }
            ?: throw IOException("cannot decode $srcUri")
        // the largest ratioX:ratioY area that fits, centred
        val width = minOf(source.width, source.height * ratioX / ratioY)
        // Worked examples: 1:1 on 4000×3000 gives width min(4000, 3000) = 3000 and height 3000,
        // placed at x = (4000-3000)/2 = 500, y = 0. 16:9 on a 3000×4000 portrait gives width 3000
        // and height 3000*9/16 = 1687 (integer division rounds down), placed at y = (4000-1687)/2
        // = 1156.
        val height = width * ratioY / ratioX
        val cropped = Bitmap.createBitmap(source, (source.width - width) / 2, (source.height - height) / 2, width, height)
        // Writes to the destination Uri's file path at JPEG quality 90. FileOutputStream truncates
        // any file already there.
        FileOutputStream(destinationUri.path).use { cropped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return cropped
    }
}
