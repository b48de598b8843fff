/*
 * Fragment counterpart of AppActivity. It inflates the layout without attaching it, runs initView
 * then initData from onViewCreated, and routes dialog and keyboard calls through the attached
 * activity. Its own main-thread Handler backs postDelayed and is cleared in onDestroy.
 */
package com.mirenor.mobile.app

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import app.util.ToastUtils
import com.blankj.utilcode.util.ThreadUtils

/**
 * Base of every page: inflates getLayoutId, then initView and initData once the view exists;
 * clicks of the views handed to setOnClickListener reach onClick.
 */
abstract class AppFragment<A : AppActivity> : Fragment(), View.OnClickListener {

    private val handler = Handler(Looper.getMainLooper())

    /** The activity this page is attached to. */
    val attachedActivity: A?
        get() = activity as A?

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    protected abstract fun initView()

    protected abstract fun initData()

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs every time the view is created, so initView and initData run again after the
        // view is rebuilt, for example on return from the back stack.
        initView()
        initData()
    }

    override fun onClick(view: View) {}

    /**
     * Null before onCreateView and after the view is destroyed, so setOnClickListener by id then
     * does nothing.
     */
    fun <V : View?> findViewById(id: Int): V? = view?.findViewById(id)

    fun setOnClickListener(vararg ids: Int) {
        for (id in ids) findViewById<View>(id)?.setOnClickListener(this)
    }

    fun setOnClickListener(vararg views: View?) {
        for (view in views) view?.setOnClickListener(this)
    }

    /** The arguments' int, 0 when absent. */
    fun getInt(name: String): Int = arguments?.getInt(name) ?: 0

    fun startActivity(clazz: Class<out Activity>) {
        startActivity(Intent(requireContext(), clazz))
    }

    fun hideKeyboard(view: View?) {
        attachedActivity?.hideKeyboard(view)
    }

    /** Shows [text] on the main thread, whatever thread calls. */
    fun toast(text: CharSequence?) {
        ThreadUtils.runOnUiThread { ToastUtils.showShort(text) }
    }

    fun postDelayed(runnable: Runnable, delayMillis: Long): Boolean = handler.postDelayed(runnable, delayMillis)

    fun showDialog() {
        // The wait dialog belongs to the activity, so all its pages share one dialog. While the
        // page is detached, nothing is shown.
        attachedActivity?.showDialog()
    }

    fun hideDialog() {
        attachedActivity?.hideDialog()
    }

    override fun onDestroy() {
        // Only this page's pending callbacks are dropped; the activity's dialog is left to the
        // activity.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
