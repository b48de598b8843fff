/*
 * Request with no parameters. Each GoldCoinProgressTaskDto pairs a target with progress and a
 * reward. isReceived is the only mutable field, so it can be flipped in place after a claim
 * without rebuilding the object.
 */
package com.mirenor.mobile.http.api

import request.RequestApi

/**
 * The video-watching gold-coin tasks, by duration; the answer is a list of
 * GoldCoinProgressTaskDto.
 */
class GetGoldCoinProgressTaskApi : RequestApi {

    override fun getUrl(): String {
        return "api/task/getGoldCoinProgressTask"
    }

    /**
     * duration and playDuration are seconds: the task's target and what the user has watched.
     */
    data class GoldCoinProgressTaskDto(
        val id: String = "",
        val duration: Int = 0,
        val playDuration: Int = 0,
        val goldCoin: Int = 0,
        val isCompleted: Boolean = false,
        var isReceived: Boolean = false,
    )
}
