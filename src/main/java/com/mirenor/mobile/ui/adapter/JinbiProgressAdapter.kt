/*
 * Shows gold-coin progress tasks as rows, each with a progress bar and a status button, and lets
 * the user claim a completed task's reward. Binding picks one of three button states from
 * isCompleted and isReceived. Each row's progress is measured over the span from the previous
 * row's duration to its own, so the result depends on list order. Clicking a claimable button
 * posts ReceiverPlayVideoGoldCoinApi with the task id. On success, ClaimCallback sets isReceived
 * on the same dto and rebinds that row.
 */
package com.mirenor.mobile.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.hjq.shape.view.ShapeTextView
import com.mirenor.mobile.R
import com.mirenor.mobile.app.AppAdapter
import com.mirenor.mobile.http.api.GetGoldCoinProgressTaskApi
import com.mirenor.mobile.http.api.ReceiverPlayVideoGoldCoinApi
import com.mirenor.mobile.http.model.HttpData
import app.util.ToastUtils
import listener.HttpCallback
import request.PostRequest

/**
 * Acts as its own LifecycleOwner so claimReward can build a PostRequest from the adapter.
 */
class JinbiProgressAdapter(val mContext: Context) :
    AppAdapter<GetGoldCoinProgressTaskApi.GoldCoinProgressTaskDto>(mContext), LifecycleOwner {

    private class ClaimCallback(
        private val dto: GetGoldCoinProgressTaskApi.GoldCoinProgressTaskDto,
        private val adapter: JinbiProgressAdapter,
        private val position: Int
    ) : HttpCallback<HttpData<Any>> {
        /**
         * Shows the exception message, if any; the dto is left unchanged, so the button stays
         * claimable.
         */
        override fun onFail(e: Exception?) {
            ToastUtils.showShort(e?.message)
        }

        /**
         * Marks the shared dto received and rebinds the row at the captured position, which then
         * takes the received branch with an unclickable button.
         */
        override fun onSucceed(result: HttpData<Any>?) {
            ToastUtils.showShort("领取成功")
            dto.isReceived = true
            adapter.notifyItemChanged(position)
        }
    }

    /**
     * Builds the request with this adapter as lifecycle owner and sets the task id. It hands the
     * reply to a ClaimCallback holding the same dto and position.
     */
    private fun claimReward(data: GetGoldCoinProgressTaskApi.GoldCoinProgressTaskDto, position: Int) {
        val http = PostRequest(this)
        val api = ReceiverPlayVideoGoldCoinApi()
        api.id = data.id
        http.api(api).request(ClaimCallback(data, this, position))
    }

    /**
     * Returns value as a whole percentage of total, truncated toward zero: 30 of 120 gives 25. A
     * zero or negative total returns 0 instead of dividing, and a negative value gives a negative
     * percentage.
     */
    private fun computeProgress(value: Double, total: Double): Int {
        if (total <= 0.0) return 0
        return ((value / total) * 100).toInt()
    }

    override fun getLifecycle(): Lifecycle {
        return LifecycleRegistry(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.item_jinbi_progress) {
        private val progressBar: ProgressBar? = findViewById(R.id.pb_jindu)
        private val statusButton: ShapeTextView? = findViewById(R.id.btn_status)
        private val goldCoinText: TextView? = findViewById(R.id.btn_gold_coin)

        override fun onBindView(position: Int) {
            val item = getItem(position)

            goldCoinText?.setText("${item.duration / 60}分钟")

            // Completed-but-unclaimed is the only state with white text on status_enable; the
            // other two states use black text on status_enable_no.
            if (item.isCompleted) {
                if (item.isReceived) {
                    statusButton?.isClickable = false
                    statusButton?.setText("已领取")
                    statusButton?.setTextColor(ContextCompat.getColor(mContext, R.color.black))
                    statusButton?.getShapeDrawableBuilder()?.let { builder ->
                        builder.solidColor = ContextCompat.getColor(mContext, R.color.status_enable_no)
                        // Clearing the gradient makes the solid colour the background. Every
                        // branch sets text, colour and background, so a reused holder keeps
                        // nothing from its previous row.
                        builder.solidGradientColors = null
                        builder.intoBackground()
                    }
                } else {
                    statusButton?.isClickable = true
                    statusButton?.setText("领取${item.goldCoin}金币")
                    statusButton?.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                    statusButton?.getShapeDrawableBuilder()?.let { builder ->
                        builder.solidColor = ContextCompat.getColor(mContext, R.color.status_enable)
                        builder.solidGradientColors = null
                        builder.intoBackground()
                    }
                }
            } else {
                statusButton?.isClickable = false
                statusButton?.setText("${item.goldCoin}金币")
                statusButton?.setTextColor(ContextCompat.getColor(mContext, R.color.black))
                statusButton?.getShapeDrawableBuilder()?.let { builder ->
                    builder.solidColor = ContextCompat.getColor(mContext, R.color.status_enable_no)
                    builder.solidGradientColors = null
                    builder.intoBackground()
                }
            }

            updateProgress(item, position, progressBar)

            // The listener captures this bind's item and position. Setting it makes the button
            // clickable, so only a claimable row stays so.
            statusButton?.setOnClickListener {
                claimReward(item, position)
            }
            statusButton?.isClickable = item.isCompleted && !item.isReceived
        }

        fun updateProgress(item: GetGoldCoinProgressTaskApi.GoldCoinProgressTaskDto, position: Int, bar: ProgressBar?) {
            // A task whose playDuration has reached its duration shows full, whatever its
            // position.
            if (item.playDuration >= item.duration) {
                bar?.setProgress(100)
                return
            }

            val progressVal: Int
            if (position == 0) {
                // First item: progress measured from zero
                progressVal = computeProgress(item.playDuration.toDouble(), item.duration.toDouble())
            } else {
                // Example: previous duration 300, this duration 600 and playDuration 450 give 150
                // of 300, so 50. A playDuration under 300 makes the numerator negative, and equal
                // durations give 0 through computeProgress.
                val prev = getItem(position - 1)
                // Later items: progress within the range starting at the previous item's duration
                val numerator = item.playDuration.toDouble() - prev.duration.toDouble()
                val denominator = item.duration.toDouble() - prev.duration.toDouble()
                progressVal = computeProgress(numerator, denominator)
            }
            bar?.setProgress(progressVal)
        }
    }
}
