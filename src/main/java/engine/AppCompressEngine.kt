/*
 * Implements PictureSelector's compress step by handing the picked Uris to Luban. Each file's
 * outcome goes back through the key-value callback, keyed by the source string Luban reports, so
 * the picker can match every result to its input.
 */
package engine

import android.content.Context
import android.net.Uri
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener
import java.io.File

/**
 * PictureSelector's compress step, through Luban. A failed image keeps its original (no compress path).
 */
class AppCompressEngine : CompressFileEngine {

    override fun onStartCompress(context: Context, source: ArrayList<Uri>, call: OnKeyValueResultCallbackListener?) {
        Luban.with(context).load(source).setCompressListener(object : OnNewCompressListener {
            // There is nothing to report at start, because results arrive only per file.
            override fun onStart() {}

            // Reports the source with the compressed file's absolute path. A null file gives a
            // null path.
            override fun onSuccess(source: String?, compressFile: File?) {
                call?.onCallback(source, compressFile?.absolutePath)
            }

            override fun onError(source: String?, e: Throwable?) {
                call?.onCallback(source, null)
            }
        }).launch()
    }
}
