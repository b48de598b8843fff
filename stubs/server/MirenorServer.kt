// Stand-in for the app's backend server (not available): answers every path the app's API classes
// name, and the file upload, from an in-memory store seeded by stubs/server/seed.json. Loopback
// only; every answer has HttpData's shape {code, msg, data}: 200 success, 1001 login expired.
package server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.LocalDate
import java.time.ZoneId
import java.util.Base64

class Role(val roleType: Int = 0, val roleName: String = "")

class User(
    val token: String = "", val userId: String = "", val imAccount: String = "", var nickname: String = "",
    var avatar: String? = null, val userNumber: String = "", var sex: String? = null, val age: Int = 0,
    var province: String? = null, var city: String? = null, var area: String? = null,
    val phoneStatus: Int = 0, val realNameStatus: Int = 0, var roles: List<Role>? = null,
    var searchStatus: Int = 0, val jiaoyouStatus: String? = null,
    // 资料审核: -1 未完善, 0 审核中, 1 已通过, 2 已驳回
    var checkStatus: Int = -1, val isPhotoVisible: Boolean = true, var portraitAnimeCount: Int = 0,
    // 已看视频的秒数与已领取的任务
    val playDuration: Int = 0, val receivedTasks: MutableSet<String> = mutableSetOf(),
    val drawnFriends: MutableSet<String> = mutableSetOf(), val following: MutableSet<String> = mutableSetOf(),
    var info: JsonObject? = null, var location: JsonObject? = null,
)

class Recommend(val userId: String = "", val targetId: String = "", val createTime: String = "")

/** userId was visited by visitorId, minutesAgo minutes before the server started. */
class Visit(
    val userId: String = "", val visitorId: String = "", val minutesAgo: Long = 0,
    var isUnlocked: Boolean = false, var read: Boolean = false,
)

class Post(
    val id: String = "", val userId: String = "", val height: Int = 0, val weight: Int = 0,
    val detail: String = "", val hobby: String = "", val roleType: Int = 0, var status: Int = 0,
    val visitorCount: Int = 0,
)

class Photo(val id: String = "", val userId: String = "", val url: String = "")
class Task(val id: String = "", val duration: Int = 0, val goldCoin: Int = 0)
class Banner(val imageUrl: String = "", val linkUrl: String = "")

class Friend(
    val id: String = "", val sex: String = "", val wechat: String = "", val birthday: String = "",
    val age: String = "", val constellation: String = "", val introduce: String = "",
)

/** Everything the server knows; the seed file has the same shape (images as base64). */
class Store(
    val users: List<User> = listOf(), val recommends: List<Recommend> = listOf(),
    val visits: List<Visit> = listOf(), val posts: List<Post> = listOf(), val photos: List<Photo> = listOf(),
    val tasks: List<Task> = listOf(), val banners: List<Banner> = listOf(), val friends: List<Friend> = listOf(),
    val config: JsonObject = JsonObject(), val images: Map<String, String> = mapOf(),
) {
    /** (userId, likedUserId) → like status: 1 like, 0 pass. */
    val likes = mutableMapOf<Pair<String, String>, Int>()

    /** Uploaded and made files by name, served at `<base>files/<name>`. */
    val files = mutableMapOf<String, ByteArray>()
}

class Refused(val code: Int, msg: String) : Exception(msg)

class MirenorServer private constructor(port: Int, seed: File) {
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)

    /** The address the app is given (the `mirenor.server` setting), ending in "/". */
    val baseUrl = "http://127.0.0.1:${http.address.port}/"
    val store: Store = gson.fromJson(seed.readText().replace("{base}", baseUrl), Store::class.java)
    private val started = System.currentTimeMillis()

    init {
        store.images.forEach { (name, base64) -> store.files[name] = Base64.getDecoder().decode(base64) }
        http.createContext("/") { ex -> ex.use { handle(it) } }
        http.start()
    }

    fun stop() = http.stop(0)

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.removePrefix("/")
        if (ex.requestMethod == "GET" && path.startsWith("files/")) {
            val bytes = store.files[path.removePrefix("files/")]
            ex.sendResponseHeaders(if (bytes == null) 404 else 200, if (bytes == null) -1 else bytes.size.toLong())
            bytes?.let { ex.responseBody.write(it) }
            return
        }
        val body = ex.requestBody.readBytes()
        val answer = try {
            val me = store.users.find { it.token == ex.requestHeaders.getFirst("token") }
                ?: throw Refused(1001, "登录已过期")
            mapOf("code" to 200, "msg" to "成功", "data" to answer(path, me, body))
        } catch (e: Refused) {
            mapOf("code" to e.code, "msg" to e.message)
        }
        val bytes = gson.toJson(answer).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun answer(path: String, me: User, body: ByteArray): Any? {
        if (path.startsWith("upload/")) {
            val name = "${path.removePrefix("upload/")}-${store.files.size + 1}"
            store.files[name] = body
            return baseUrl + "files/" + name
        }
        val req = gson.fromJson(String(body), JsonObject::class.java) ?: JsonObject()
        fun str(key: String) = req.get(key)?.takeUnless { it.isJsonNull }?.asString
        fun int(key: String) = req.get(key)?.asInt ?: 0
        val likes = store.likes
        val myVisits = store.visits.filter { it.userId == me.userId }
        return when (path) {
            "api/user/userInfo" -> mapOf(
                "userInfo" to mapOf(
                    "userId" to me.userId, "nickname" to me.nickname, "avatar" to me.avatar,
                    "userNumber" to me.userNumber, "phoneStatus" to me.phoneStatus,
                    "realNameStatus" to me.realNameStatus, "roles" to me.roles,
                ),
                "userExtInfo" to mapOf("searchStatus" to me.searchStatus, "jiaoyouStatus" to me.jiaoyouStatus),
            )
            "api/user/checkUserInfo" -> mapOf("status" to me.checkStatus)
            "api/app/getConfig" -> store.config
            "api/app/appBanner" -> store.banners
            "api/user/getUserInfoByImAccount" -> user(str("imAccount")) { it.imAccount }.let {
                mapOf(
                    "userId" to it.userId, "imAccount" to it.imAccount, "nickName" to it.nickname,
                    "avatar" to it.avatar, "userNumber" to it.userNumber, "sex" to it.sex?.toIntOrNull(),
                    "age" to it.age, "cityName" to it.city, "followedUser" to (it.userId in me.following),
                )
            }
            // type 0 关注, 1 取消关注
            "api/user/followUser" -> {
                val id = user(str("followingId")).userId
                if (int("type") == 0) me.following.add(id) else me.following.remove(id)
                null
            }
            "api/user/changeUserRole" -> {
                val name = ROLE_NAMES[int("roleId")] ?: refuse("角色不存在")
                me.roles = listOf(Role(int("roleId"), name))
                null
            }
            "api/user/changeUserBaseInfo" -> {
                str("nickname")?.let { me.nickname = it }
                str("avatar")?.let { me.avatar = it }
                str("sex")?.let { me.sex = it }
                str("province")?.let { me.province = it }
                str("city")?.let { me.city = it }
                str("area")?.let { me.area = it }
                null
            }
            // the submitted details go to review
            "api/user/changeUserInfo" -> { me.info = req; me.checkStatus = 0; null }
            "api/user/changeUserStatus" -> { me.searchStatus = int("status"); null }
            "api/user/upDateUserLocation" -> { me.location = req; null }
            "api/recommend/getTodayRecommend" -> mapOf(
                "isUserInfoComplete" to (me.nickname.isNotBlank() && !me.avatar.isNullOrBlank() &&
                    !me.province.isNullOrBlank() && me.info != null),
                "recommendList" to store.recommends.filter { it.userId == me.userId }.map { r ->
                    user(r.targetId).let {
                        card(it) + mapOf(
                            "isPhotoVisible" to it.isPhotoVisible, "createTime" to r.createTime,
                            "likeStatus" to (likes[me.userId to it.userId] ?: 0),
                        )
                    }
                },
            )
            "api/like/likeOrDisLikeUser" -> { likes[me.userId to user(str("userId")).userId] = int("likeStatus"); null }
            "api/like/addLikeUser" -> { likes[me.userId to user(str("userId")).userId] = 1; null }
            "api/visitor/getVisitor" -> myVisits.sortedBy { it.minutesAgo }
                .drop((maxOf(int("pageNum"), 1) - 1) * 10).take(10).map { v ->
                    card(user(v.visitorId)) + mapOf(
                        "isUnlocked" to v.isUnlocked, "likeStatus" to (likes[me.userId to v.visitorId] ?: 0),
                    )
                }
            "api/visitor/getVisitorData" -> {
                val dayStart = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
                val today = myVisits.filter { started - it.minutesAgo * 60_000 >= dayStart }
                mapOf(
                    "allViews" to myVisits.size, "todayViews" to today.size,
                    "todayVisitor" to today.map { it.visitorId }.distinct().size,
                )
            }
            "api/visitor/cleanUnReadVisitor" -> { myVisits.forEach { it.read = true }; null }
            // type 0: a visitor
            "api/user/unLockContact" -> {
                myVisits.filter { it.visitorId == str("userId") }.ifEmpty { refuse("访客不存在") }
                    .forEach { it.isUnlocked = true }
                null
            }
            // the user's own posts, with their photos
            "api/marriageSeeking/getRecommendMarriageSeeking" -> store.posts.filter { it.userId == me.userId }.map {
                mapOf(
                    "id" to it.id, "userPhotos" to store.photos.filter { p -> p.userId == me.userId },
                    "nickname" to me.nickname, "sex" to me.sex, "age" to me.age, "height" to it.height,
                    "weight" to it.weight, "detail" to it.detail, "city" to me.city, "hobby" to it.hobby,
                    "visitorCount" to it.visitorCount, "roleType" to it.roleType, "status" to it.status,
                )
            }
            "api/marriageSeeking/changeMarriageSeekingStatus" -> {
                val post = store.posts.find { it.id == str("marriageSeekingId") && it.userId == me.userId }
                (post ?: refuse("征婚信息不存在")).status = int("status")
                null
            }
            "api/photo/getRecommendUserPhoto" -> store.photos.filter { it.userId != me.userId }
            "api/task/getGoldCoinProgressTask" -> store.tasks.sortedBy { it.duration }.map {
                mapOf(
                    "id" to it.id, "duration" to it.duration, "goldCoin" to it.goldCoin,
                    "playDuration" to me.playDuration, "isCompleted" to (me.playDuration >= it.duration),
                    "isReceived" to (it.id in me.receivedTasks),
                )
            }
            "api/task/receiverPlayVideoGoldCoin" -> {
                val task = store.tasks.find { it.id == str("id") } ?: refuse("任务不存在")
                if (me.playDuration < task.duration) refuse("任务未完成")
                if (!me.receivedTasks.add(task.id)) refuse("奖励已领取")
                null
            }
            // the first friend this user has not drawn yet
            "api/blindBox/chouBlindBoxFriends" -> store.friends.firstOrNull { me.drawnFriends.add(it.id) }
                ?: refuse("盲盒好友已抽完")
            "api/portraitAnime/getPortraitAnimeCount" -> mapOf("count" to me.portraitAnimeCount)
            // a plain stand-in: the result is a copy of the uploaded image
            "api/portraitAnime/portraitAnime" -> {
                if (me.portraitAnimeCount <= 0) refuse("今天次数已用尽")
                val image = str("imgUrl")?.let { store.files[it.removePrefix(baseUrl + "files/")] }
                    ?: refuse("图片不存在")
                val name = "anime-${store.files.size + 1}"
                store.files[name] = image.copyOf()
                me.portraitAnimeCount--
                mapOf("count" to me.portraitAnimeCount, "url" to baseUrl + "files/" + name)
            }
            else -> throw Refused(404, "接口不存在")
        }
    }

    private fun user(value: String?, key: (User) -> String = { it.userId }) =
        store.users.find { key(it) == value } ?: refuse("用户不存在")

    private fun card(u: User) =
        mapOf("userId" to u.userId, "nickname" to u.nickname, "avatar" to u.avatar, "age" to u.age, "city" to u.city)

    private fun refuse(msg: String): Nothing = throw Refused(500, msg)

    companion object {
        private val gson = Gson()
        private val ROLE_NAMES = mapOf(2 to "本人", 3 to "父母", 4 to "红娘")

        /** Starts the server on 127.0.0.1:[port] (0: any free port) with the data of [seed]. */
        fun start(port: Int = 0, seed: File = File("stubs/server/seed.json")) = MirenorServer(port, seed)
    }
}
