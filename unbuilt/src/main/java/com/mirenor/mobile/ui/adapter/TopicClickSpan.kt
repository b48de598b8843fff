/*
 * Clickable text span for a message's topic: a tap builds an intent for the topic home page
 * activity using the adapter's context, puts the message's topicId under the "topicId" extra, and
 * starts that activity.
 */
package com.mirenor.mobile.ui.adapter

import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View
import com.mirenor.mobile.http.api.GetAllCircleMsgListApi
import com.mirenor.mobile.ui.activity.TopicHomePgaeActivity

private class TopicClickSpan(private val adapter: CardMsgAdAdapter, private val dto: GetAllCircleMsgListApi.CircleMsgDto) : ClickableSpan() {
    override fun onClick(widget: View) {
        val intent = Intent(adapter.context, TopicHomePgaeActivity::class.java)
        intent.putExtra("topicId", dto.topicId)
        adapter.context.startActivity(intent)
    }
}
