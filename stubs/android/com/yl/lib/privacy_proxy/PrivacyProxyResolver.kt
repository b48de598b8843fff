// Stands in for the privacy-proxy library's ContentResolver proxy (com.yl.lib.privacy_proxy): hands the call on.
package com.yl.lib.privacy_proxy

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri

object PrivacyProxyResolver {
    object Proxy {
        @JvmStatic
        fun insert(resolver: ContentResolver, uri: Uri, values: ContentValues?): Uri? = resolver.insert(uri, values)
    }
}
