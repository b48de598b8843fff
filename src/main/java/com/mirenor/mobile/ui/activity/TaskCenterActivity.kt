/*
 * Fetches the list from GetGoldCoinProgressTaskApi once in initData and shows it in a vertical
 * RecyclerView through JinbiProgressAdapter. initView must wire the list and the adapter before
 * the response can arrive.
 */
package com.mirenor.mobile.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mirenor.mobile.R
import com.mirenor.mobile.app.AppActivity
import com.mirenor.mobile.http.api.GetGoldCoinProgressTaskApi
import com.mirenor.mobile.http.model.HttpData
import com.mirenor.mobile.ui.adapter.JinbiProgressAdapter
import callback.RequestCallback
import request.PostRequest

/**
 * The video-watching gold-coin tasks: hosts JinbiProgressAdapter.
 */
class TaskCenterActivity : AppActivity() {

    private val taskList by lazy { findViewById<RecyclerView>(R.id.task_list) }
    /**
     * Lazy, so the adapter is created in initView and the same instance later receives the data.
     */
    private val adapter by lazy { JinbiProgressAdapter(this) }

    override fun getLayoutId(): Int = R.layout.activity_task_center

    override fun initView() {
        taskList?.layoutManager = LinearLayoutManager(this)
        taskList?.adapter = adapter
    }

    override fun initData() {
        // A single request per launch; nothing here reloads the task list.
        PostRequest(this)
            .api(GetGoldCoinProgressTaskApi())
            .request(object : RequestCallback<HttpData<ArrayList<GetGoldCoinProgressTaskApi.GoldCoinProgressTaskDto>>>(this) {
                override fun onSucceed(result: HttpData<ArrayList<GetGoldCoinProgressTaskApi.GoldCoinProgressTaskDto>>?) {
                    // The list is passed as it is, including null when the result or its data is
                    // missing; failures are left to RequestCallback.
                    adapter.setData(result?.data)
                }
            })
    }
}
