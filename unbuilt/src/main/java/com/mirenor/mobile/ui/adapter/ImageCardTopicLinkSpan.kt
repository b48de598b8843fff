/*
 * A clickable text span: tapping it starts TopicHomePgaeActivity from the adapter's mContext for
 * the card's topic.
 */
package com.mirenor.mobile.ui.adapter

import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View

import com.mirenor.mobile.http.api.GetAllCircleMsgListApi
import com.mirenor.mobile.ui.activity.TopicHomePgaeActivity

class ImageCardTopicLinkSpan(
    private val adapter: MySendCardMsgAdapter,
    private val dto: GetAllCircleMsgListApi.CircleMsgDto
) : ClickableSpan() {
    override fun onClick(widget: View) {
        val intent = Intent(adapter.mContext, TopicHomePgaeActivity::class.java)
        // dto.topicId is read when the user clicks, not when the span is created.
        intent.putExtra("topicId", dto.topicId)
        adapter.mContext.startActivity(intent)
    }
}
