/*
 * Provides a clickable text span that opens TopicHomePgaeActivity for one message's topic when
 * tapped.
 */
package com.mirenor.mobile.ui.adapter

import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View
import com.mirenor.mobile.http.api.GetAllCircleMsgListApi
import com.mirenor.mobile.ui.activity.TopicHomePgaeActivity

class TopicLinkSpan(val adapter: CardMsgAdAdapter, val dto: GetAllCircleMsgListApi.CircleMsgDto) : ClickableSpan() {
    /**
     * Reads topicId from the stored DTO at click time, sends it as the "topicId" extra, and starts
     * the activity through the adapter's mContext.
     */
    override fun onClick(widget: View) {
        val intent = Intent(adapter.mContext, TopicHomePgaeActivity::class.java)
        intent.putExtra("topicId", dto.topicId)
        adapter.mContext.startActivity(intent)
    }
}
