/*
 * Follows UserSessionManager through a login, a simulated restart and a logout. It checks that
 * token and user survive in storage and feed userId, loggedIn and isCurrentUser, and that logout
 * removes them again.
 */
package com.mirenor.mobile.manager

import com.mirenor.mobile.http.api.LoginApi
import com.mirenor.mobile.http.api.UserInfoApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserSessionManagerTest {

    @Test
    fun sessionIsSavedRestoredAndCleared() {
        val user = UserInfoApi.LoginUserInfoDto(
            UserInfoApi.UserInfoDto(userId = "u1", nickname = "林晓", realNameStatus = 2),
            UserInfoApi.UserExtInfoDto(searchStatus = 1, jiaoyouStatus = "1"),
        )
        UserSessionManager.saveToken(LoginApi.TokenResult("token-lin"))
        UserSessionManager.refreshUserInfo(user)
        // isCurrentUser compares against the id of the user just refreshed.
        assertTrue(UserSessionManager.isCurrentUser("u1"))
        assertFalse(UserSessionManager.isCurrentUser("u2"))

        // the next start: nothing in memory, loadToken restores token and user from storage
        UserSessionManager.token = null
        UserSessionManager.userInfo = null
        UserSessionManager.loadToken()
        assertEquals("token-lin", UserSessionManager.token?.token)
        // The stored user comes back equal to the one refreshed, nested ext info included.
        assertEquals(user, UserSessionManager.userInfo)
        assertEquals("u1", UserSessionManager.userId)
        assertTrue(UserSessionManager.loggedIn)

        // Logout clears storage as well as memory, so the reload below finds nothing.
        UserSessionManager.logout()
        UserSessionManager.loadToken()
        assertNull(UserSessionManager.token)
        assertNull(UserSessionManager.userInfo)
        assertFalse(UserSessionManager.loggedIn)
        assertFalse(UserSessionManager.isCurrentUser("u1"))
    }
}
