/*
 * Gives a file's MIME type by passing its absolute path to PictureSelector's MediaUtils.
 */
package engine

import com.luck.picture.lib.utils.MediaUtils
import java.io.File

object PickerFileUtils {

    /** The file's MIME type from its extension, else from its content; image/jpeg when neither tells. */
    fun getMimeType(file: File): String = MediaUtils.getMimeTypeFromMediaUrl(file.absolutePath)
}
