// Stands in for the share library's platform list (share.SharePlatform): the platforms a share dialog offers.
package share

enum class SharePlatform { WECHAT, CIRCLE, QQ, QZONE }
