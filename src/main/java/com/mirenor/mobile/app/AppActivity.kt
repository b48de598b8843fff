/*
 * Base screen that sets up in a fixed order: content view, title bar hook, initView, then
 * initData. It also offers click wiring, intent-extra reads, keyboard hiding, main-thread toasts
 * and a wait dialog that is built on first use. One main-thread Handler serves postDelayed; its
 * pending work is dropped in onDestroy.
 */
package com.mirenor.mobile.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import app.util.ToastUtils
import com.blankj.utilcode.util.ThreadUtils
import com.hjq.base.BaseDialog
import com.mirenor.mobile.R
import com.mirenor.mobile.ui.dialog.WaitDialog

/**
 * Base of every screen: the layout, then initView and initData; clicks of the views handed to
 * setOnClickListener reach onClick; a layout's title bar (R.id.title_bar) hands its right view, its
 * last child, to onRightClick.
 */
abstract class AppActivity : AppCompatActivity(), View.OnClickListener {

    private val handler = Handler(Looper.getMainLooper())
    private var waitDialog: BaseDialog? = null

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    protected abstract fun initView()

    protected abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // This lookup must follow setContentView because findViewById needs the inflated layout. A
        // layout without R.id.title_bar skips the hook, and the click goes to whatever view is the
        // bar's last child.
        findViewById<ViewGroup?>(R.id.title_bar)?.let { bar ->
            bar.getChildAt(bar.childCount - 1)?.setOnClickListener { onRightClick(it) }
        }
        // initView runs before initData, so loading data can rely on views that are already found
        // and wired.
        initView()
        initData()
    }

    open fun onRightClick(view: View) {}

    override fun onClick(view: View) {}

    fun setOnClickListener(vararg ids: Int) {
        // Ids that are not in the layout are skipped without error.
        for (id in ids) findViewById<View?>(id)?.setOnClickListener(this)
    }

    fun setOnClickListener(vararg views: View?) {
        for (view in views) view?.setOnClickListener(this)
    }

    fun getContext(): Context = this

    /** The intent's string extra. */
    fun getString(name: String): String? = intent.getStringExtra(name)

    /** The intent's int extra, 0 when absent. */
    fun getInt(name: String): Int = intent.getIntExtra(name, 0)

    fun startActivity(clazz: Class<out Activity>) {
        startActivity(Intent(this, clazz))
    }

    fun hideKeyboard(view: View?) {
        // A null view has no window token, so nothing is hidden.
        view ?: return
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Shows [text] on the main thread, whatever thread calls. */
    fun toast(text: CharSequence?) {
        ThreadUtils.runOnUiThread { ToastUtils.showShort(text) }
    }

    fun postDelayed(runnable: Runnable, delayMillis: Long): Boolean = handler.postDelayed(runnable, delayMillis)

    /** Shows the wait dialog while a request runs. */
    fun showDialog() {
        if (isFinishing || isDestroyed) return
        // The dialog is built once and reused for every later request on this screen.
        val dialog = waitDialog ?: WaitDialog.Builder(this).create().also { waitDialog = it }
        // Checking isShowing stops overlapping requests from calling show twice.
        if (!dialog.isShowing) dialog.show()
    }

    fun hideDialog() {
        waitDialog?.takeIf { it.isShowing }?.dismiss()
    }

    override fun onDestroy() {
        // Pending postDelayed work is dropped and the wait dialog dismissed before the framework
        // tears the window down.
        handler.removeCallbacksAndMessages(null)
        hideDialog()
        super.onDestroy()
    }
}
