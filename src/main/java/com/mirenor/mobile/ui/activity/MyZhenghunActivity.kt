/*
 * Fetches the list from GetRecommendMarriageSeekingApi once in initData and shows it in a vertical
 * RecyclerView through MyZhenghunAdapter. initView must wire the list and the adapter before the
 * response can arrive.
 */
package com.mirenor.mobile.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mirenor.mobile.R
import com.mirenor.mobile.app.AppActivity
import com.mirenor.mobile.http.api.GetRecommendMarriageSeekingApi
import com.mirenor.mobile.http.model.HttpData
import com.mirenor.mobile.ui.adapter.MyZhenghunAdapter
import callback.RequestCallback
import request.PostRequest

/**
 * The user's own marriage-seeking posts: hosts MyZhenghunAdapter.
 */
class MyZhenghunActivity : AppActivity() {

    private val postList by lazy { findViewById<RecyclerView>(R.id.marriage_seeking_list) }
    /**
     * Lazy, so the adapter is created in initView and the same instance later receives the data.
     */
    private val adapter by lazy { MyZhenghunAdapter(this) }

    override fun getLayoutId(): Int = R.layout.activity_my_zhenghun

    override fun initView() {
        postList?.layoutManager = LinearLayoutManager(this)
        postList?.adapter = adapter
    }

    override fun initData() {
        // A single request per launch; nothing here reloads the list.
        PostRequest(this)
            .api(GetRecommendMarriageSeekingApi())
            .request(object : RequestCallback<HttpData<ArrayList<GetRecommendMarriageSeekingApi.MarriageSeekingDto>>>(this) {
                override fun onSucceed(result: HttpData<ArrayList<GetRecommendMarriageSeekingApi.MarriageSeekingDto>>?) {
                    // The list is passed as it is, including null when the result or its data is
                    // missing; failures are left to RequestCallback.
                    adapter.setData(result?.data)
                }
            })
    }
}
