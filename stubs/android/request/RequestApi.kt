// Stand-in for the HTTP client library's request definition (not served): an API object's fields
// are the request body, getUrl() its path under the server's base address.
package request

interface RequestApi {
    fun getUrl(): String
}
