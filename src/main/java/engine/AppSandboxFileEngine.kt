/*
 * Answers PictureSelector's Uri-to-file request by copying the media into the app sandbox, then
 * calling back with the source path as the key.
 */
package engine

import android.content.Context
import com.luck.picture.lib.engine.UriToFileTransformEngine
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.luck.picture.lib.utils.SandboxTransformUtils

/**
 * PictureSelector's Uri-to-file step: copies the picked media into the app's sandbox.
 */
class AppSandboxFileEngine : UriToFileTransformEngine {

    override fun onUriToFileAsyncTransform(
        context: Context, srcPath: String?, mineType: String?, call: OnKeyValueResultCallbackListener?
    ) {
        // The copy runs on the calling thread, and the callback fires once it returns, keyed by
        // srcPath.
        call?.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType))
    }
}
