/*
 * Shows a real-name verification status passed in by the caller and decides where the sure button
 * leads. start packs the status and message into the intent. initView reads the status back, sets
 * the label, shows the message only for status 3, and copies the status into the session's user
 * info. onClick on btn_sure reopens RealNameAuthenticationActivity for 0 and 3 and just finishes
 * for 1 and 2. Any other value leaves the label unset and makes the button do nothing.
 */
package com.mirenor.mobile.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.mirenor.mobile.R
import com.mirenor.mobile.app.AppActivity
import com.mirenor.mobile.manager.UserSessionManager

class RealNameAuthenticationResultActivity : AppActivity() {

    companion object {

        const val EXTRA_STATUS = "STATUS"
        const val EXTRA_MESSAGE = "MESSAGE"

        /**
         * Unlike PhoneResetActivity.start, no new-task flag is added for contexts that are not an
         * Activity.
         */
        fun start(context: Context?, status: Int, message: String?) {
            // 没有上下文时无法构建 Intent
            if (context == null) return
            var intent = Intent(context, RealNameAuthenticationResultActivity::class.java)
            // status comes back as EXTRA_STATUS. Values 0 to 3 drive both the label and the sure
            // button.
            intent.putExtra(EXTRA_STATUS, status)
            intent.putExtra(EXTRA_MESSAGE, message)
            context.startActivity(intent)
        }
    }

    private val statusView: TextView? by lazy { findViewById(R.id.textView52) }
    private val messageView: TextView? by lazy { findViewById(R.id.textView53) }

    override fun getLayoutId(): Int {
        return R.layout.activity_real_name_authentication_result
    }

    override fun initData() {
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.btn_sure -> {
                // Status is read from the intent again on each click; for example 3 reopens
                // verification and closes this page, while 5 matches no branch.
                when (getInt(EXTRA_STATUS)) {
                    0, 3 -> {
                        startActivity(RealNameAuthenticationActivity::class.java);
                        finish()

                    }
                    1, 2 -> finish()
                }
            }

        }
    }

    override fun initView() {
        setOnClickListener(R.id.btn_sure)

        val status = getInt(EXTRA_STATUS)
        when (status) {
            0 -> {
                statusView?.setText("\u5b9e\u540d\u8ba4\u8bc1\u672a\u63d0\u4ea4")
            }
            1 -> {
                statusView?.setText("\u5b9e\u540d\u8ba4\u8bc1\u5ba1\u6838\u4e2d")
            }
            2 -> {
                statusView?.setText("\u5b9e\u540d\u8ba4\u8bc1\u5df2\u901a\u8fc7")
            }
            3 -> {
                statusView?.setText("\u5b9e\u540d\u8ba4\u8bc1\u672a\u901a\u8fc7")
                // Only status 3 fills messageView; for the other statuses it keeps whatever the
                // layout gives it.
                messageView?.setText(getString(EXTRA_MESSAGE))
            }
        }
        // The status is written even when it is outside 0 to 3; if the user info chain is null,
        // nothing is stored.
        UserSessionManager.userInfo?.userInfo?.realNameStatus = status

    }


}
