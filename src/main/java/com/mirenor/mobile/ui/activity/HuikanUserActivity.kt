/*
 * Lists the users returned by GetTodayRecommendApi in a vertical RecyclerView. Tapping a row opens
 * UserInfoDetailActivity for that user. Tapping like posts AddLikeUserApi, and on success the
 * whole list is fetched again through the same loadUsers call that initData makes.
 */
package com.mirenor.mobile.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mirenor.mobile.R
import com.mirenor.mobile.app.AppActivity
import com.mirenor.mobile.http.api.AddLikeUserApi
import com.mirenor.mobile.http.api.GetTodayRecommendApi
import com.mirenor.mobile.http.model.HttpData
import com.mirenor.mobile.ui.adapter.HuikanUserAdapter
import callback.RequestCallback
import request.PostRequest

/**
 * Looks back at the users recommended to the user, by date: hosts HuikanUserAdapter.
 */
class HuikanUserActivity : AppActivity() {

    private val userList by lazy { findViewById<RecyclerView>(R.id.user_list) }
    /**
     * lateinit: assigned in initView, which must run before loadUsers can deliver results to it.
     */
    private lateinit var adapter: HuikanUserAdapter

    override fun getLayoutId(): Int = R.layout.activity_huikan_user

    override fun initView() {
        adapter = HuikanUserAdapter(this)
        adapter.setListener(object : HuikanUserAdapter.ItemClickListener {
            override fun onItemClick(position: Int) {
                // Positions index the adapter's current data, so getItem returns the row that was
                // tapped.
                UserInfoDetailActivity.start(getContext(), adapter.getItem(position).userId)
            }

            override fun onLikeClick(position: Int) {
                likeUser(adapter.getItem(position).userId)
            }
        })
        userList?.layoutManager = LinearLayoutManager(this)
        userList?.adapter = adapter
    }

    override fun initData() {
        // The first fetch; likeUser repeats it after each successful like.
        loadUsers()
    }

    private fun loadUsers() {
        PostRequest(this)
            .api(GetTodayRecommendApi())
            .request(object : RequestCallback<HttpData<GetTodayRecommendApi.TodayRecommendUserDto>>(this) {
                override fun onSucceed(result: HttpData<GetTodayRecommendApi.TodayRecommendUserDto>?) {
                    // recommendList is passed to setData as it is, including null when the result
                    // or its data is missing.
                    adapter.setData(result?.data?.recommendList)
                }
            })
    }

    // The list is loaded again so the row shows the like the server keeps
    private fun likeUser(userId: String) {
        PostRequest(this)
            .api(AddLikeUserApi().also { it.userId = userId })
            .request(object : RequestCallback<HttpData<Any>>(this) {
                override fun onSucceed(result: HttpData<Any>?) {
                    // Only onSucceed is overridden, so a failed like leaves the list unchanged.
                    loadUsers()
                }
            })
    }
}
