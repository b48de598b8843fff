// Stand-in for the HTTP client library's configuration (not served): where requests go.
package request

object HttpConfig {
    /** The server's base address, ending in "/"; an API's getUrl() is appended to it. */
    var baseUrl: String = ""
}
