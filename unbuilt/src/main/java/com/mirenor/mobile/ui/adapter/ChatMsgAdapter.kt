/*
 * Shows a chat transcript as a list, picking one of three row layouts from each message's role.
 * User rows show only the text. Assistant rows add copy, share and regenerate buttons. Any other
 * role shows a description plus a nested list of suggested questions. All taps go to the one
 * MessageActionListener stored in the adapter; until setListener is called, taps do nothing.
 */
package com.mirenor.mobile.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hjq.base.BaseAdapter
import com.mirenor.mobile.R
import com.mirenor.mobile.app.AppAdapter
import com.mirenor.mobile.http.model.AiInfoDto
import com.mirenor.mobile.http.model.MessageDto
import com.mirenor.mobile.http.model.ROLE_TYPE

class ChatMsgAdapter(val mContext: Context) :
    AppAdapter<MessageDto>(mContext) {

    /**
     * Each click lambda reads this when the tap happens, not when the row is bound, so a listener
     * set after binding still gets events.
     */
    private var listener: MessageActionListener? = null
    fun setListener(listener: MessageActionListener) {
        this.listener = listener
    }

    /**
     * getItemViewType returns these view type codes and onCreateViewHolder checks for them, so the
     * two must stay in step.
     */
    private val userType = 0
    private val assistantType = 1
    private val aiInfoType = 2

    /**
     * A null role or one matching neither ROLE_TYPE value, for example "system", gets aiInfoType
     * instead of failing.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        val role: String? = item.role
        return if (role == ROLE_TYPE.USER.value) {
            userType
        } else if (role == ROLE_TYPE.ASSISTANT.value) {
            assistantType
        } else aiInfoType
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AppAdapter<MessageDto>.AppViewHolder {
        // Any view type other than userType or assistantType builds the description holder.
        return if (viewType == userType) {
            UserViewHolder()
        } else if (viewType == assistantType) {
            AssistantViewHolder()
        } else
            AiDescViewHolder()
    }

    inner class UserViewHolder : AppViewHolder(R.layout.item_chat_msg_user) {

        /**
         * lazy runs findViewById once, on first access, and keeps the view for later binds of this
         * holder.
         */
        private val messageContent by lazy { findViewById<TextView>(R.id.message_content) }

        override fun onBindView(position: Int) {
            val data = getItem(position)
            messageContent?.text = data.content
        }
    }


    inner class AssistantViewHolder : AppViewHolder(R.layout.item_chat_msg_ai) {
        private val messageContent by lazy { findViewById<TextView>(R.id.message_content) }
        private val btnCopy by lazy { findViewById<ImageView>(R.id.btn_copy) }
        private val btnShare by lazy { findViewById<ImageView>(R.id.btn_share) }
        private val btnReCreate by lazy { findViewById<TextView>(R.id.btn_re_create) }

        /**
         * Every bind replaces the click listeners, so a recycled holder reports the content and
         * position of the item it now shows.
         */
        override fun onBindView(position: Int) {
            val data = getItem(position)
            messageContent?.text = data.content
            btnCopy?.setOnClickListener {
                listener?.onCopy(data.content, position)
            }
            btnShare?.setOnClickListener {
                listener?.onShare(data.content, position)
            }
            btnReCreate?.setOnClickListener {
                listener?.onReCreate(position)
            }
        }
    }


    inner class AiDescViewHolder : AppViewHolder(R.layout.item_chat_msg_ai_desc) {
        private val tvDesc by lazy { findViewById<TextView>(R.id.tv_desc) }
        private val questionList by lazy { findViewById<RecyclerView>(R.id.question_list) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            // Rows that reach this holder must carry an AiInfoDto in extra; any other value, null
            // included, makes this cast throw.
            val desc = item.extra as AiInfoDto
            tvDesc?.text = desc.desc

            // Every bind builds a new layout manager and nested adapter, so the question list
            // always reflects this item.
            questionList?.let { list ->
                list.layoutManager = LinearLayoutManager(mContext)
                val adapter = QuestionListAdapter(mContext)
                adapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
                    override fun onItemClick(recyclerView: RecyclerView?, view: View?, position: Int) {
                        // Passes the question text and its index in the nested list, not the row's
                        // position in the chat.
                        listener?.onQuestionClick(adapter.getItem(position), position)
                    }
                })
                list.adapter = adapter

                adapter.setData(desc.questions)
            }

        }
    }


    /**
     * Where position is passed, it is the chat adapter position captured when the row was bound.
     */
    interface MessageActionListener {
        fun onCopy(text: String?, position: Int)
        fun onShare(text: String?, position: Int)
        fun onReCreate(position: Int)
        fun onQuestionClick(question: String, position: Int)
    }

}
