/*
 * A clickable text span for a circle message: a tap starts TopicHomePgaeActivity and passes the
 * message's topicId as the "topicId" extra.
 */
package com.mirenor.mobile.ui.adapter

import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View
import com.mirenor.mobile.http.api.GetAllCircleMsgListApi
import com.mirenor.mobile.ui.activity.TopicHomePgaeActivity

/**
 * The adapter is held only for its context, which onClick uses to start the topic screen.
 */
class MySendTopicLinkSpan(
    val adapter: MySendCardMsgAdapter,
	val dto: GetAllCircleMsgListApi.CircleMsgDto
) : ClickableSpan() {
	override fun onClick(widget: View) {
		// Uses adapter.context with no new-task flag, so that context must be an Activity.
		val intent = Intent(adapter.context, TopicHomePgaeActivity::class.java).apply {
			putExtra("topicId", dto.topicId)
		}
		adapter.context.startActivity(intent)
	}
}
