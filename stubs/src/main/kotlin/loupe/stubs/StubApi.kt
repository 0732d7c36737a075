// Stand-in for Loupe's own web API (/api/v1/...): every endpoint the app's repositories call (../shared/API.md; the
// Api classes in repository/webapi decide), in memory, each answer computed from what was sent before. Fixed data that
// a real server would hold (categories, masters, prefectures, map addresses, notices) comes from stubs/seed.json.
package loupe.stubs

import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

internal class User(val id: String, var phone: String?) {
    var entry = "guest"
    var nickname: String? = null
    var customId: String? = null
    var sex: String? = null
    var birthday: String? = null
    var introduction: String? = null
    var image: String? = null
    var imageName: String? = null
    var appVersion: String? = null
    var withdrawn = false
    val memberType = "normal"
    val follows = linkedSetOf<String>()
    val blocks = linkedSetOf<String>()
    val hides = linkedSetOf<String>()
    val stocks = linkedMapOf<Int, Int>() // post id -> stock id
    val notice = linkedMapOf<String, Any?>("all_stop" to false, "follow" to true, "followee_post" to true, "announcement" to true, "comment" to true)
}

internal class Img(val id: Int, var order: Int, val key: String, val name: String?, val video: Boolean)

internal class Post(
    val id: Int, val uid: String, var caption: String, val lat: Double, val lng: Double,
    var categories: List<Int>, var images: List<Img>, val areaId: Int?, val created: Long
) {
    var updated = created
    val favs = linkedSetOf<String>() // oldest first
}

internal class Comment(val id: Int, val postId: Int, val uid: String, val body: String, val parentId: Int?, val replyUsers: List<String>, val created: Long) {
    var deleted = false
    val favs = mutableSetOf<String>()
}

internal class Area(val id: Int, var uid: String, val fields: Map<String, Any?>, val changeable: Long)

internal class Notice(
    val id: Int, val to: String?, val title: String, val body: String, val trigger: String,
    val postId: Int? = null, val commentId: Int? = null, val from: User? = null, val created: Long = now()
)

internal class State(val baseUrl: String, val tokenSeconds: Long, val seed: Map<String, Any?>) {
    val secret = ByteArray(32).also { random.nextBytes(it) }
    private var seq = 0
    fun next() = ++seq
    val users = linkedMapOf<String, User>()
    val guestTokens = hashMapOf<String, String>()   // guest token -> uid
    val sessions = hashMapOf<String, Session>()     // access token -> phone, expiry
    val refreshTokens = hashMapOf<String, String>() // refresh token -> phone
    val pincodes = hashMapOf<String, String>()      // phone -> one-time code
    val phoneUsers = hashMapOf<String, String>()    // phone -> uid
    val issuedKeys = hashSetOf<String>()
    val files = hashMapOf<String, Raw>()
    val posts = linkedMapOf<Int, Post>()
    val comments = linkedMapOf<Int, Comment>()
    val areas = linkedMapOf<Int, Area>()
    val notices = seed.arr("notices").mapIndexed { i, n ->
        Notice(next(), null, n.str("title").orEmpty(), n.str("body").orEmpty(), "admin", created = now() - (10 - i) * DAY)
    }.toMutableList()
    val tagIds = hashMapOf<String, Int>()
    val reports = mutableListOf<Map<String, Any?>>()
    val inquiries = mutableListOf<Map<String, Any?>>()
    val deviceTokens = hashMapOf<Int, Pair<String, String>>() // id -> uid, device token

    fun newUser(phone: String? = null) = User(java.util.UUID.randomUUID().toString(), phone).also { users[it.id] = it }
}

internal fun ok(data: Map<String, Any?>? = null, message: String = "ok") = mapOf("message" to message, "data" to data)
private fun bad(message: String) = Fail(400, message)
private val hashtag = Regex("""(?U)(?:^|\s)[#＃](\w+)""") // as the app's ColorHashTag finds them
private fun hashtags(text: String) = hashtag.findAll(text).map { it.groupValues[1] }.toList()
private val radiusTypes = listOf(1000, 2000, 3000, 4000, 6000, 8000)
private const val DAY = 86_400_000L

/** Metres between two points. */
private fun distance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val r = Math.PI / 180
    val h = sin((lat2 - lat1) * r / 2).pow(2) + cos(lat1 * r) * cos(lat2 * r) * sin((lng2 - lng1) * r / 2).pow(2)
    return 2 * 6_371_000 * asin(sqrt(h))
}

private fun State.url(key: String?) = key?.let { "$baseUrl/files/$it" }
private fun State.live(uid: String?) = users[uid]?.takeIf { !it.withdrawn }
private fun State.user(uid: String) = live(uid) ?: throw Fail(404, "No such user")
private fun State.excluded(me: User, uid: String) = uid in me.blocks || uid in me.hides || me.id in users[uid]?.blocks.orEmpty()
private fun State.visible(me: User) = posts.values.filter { !excluded(me, it.uid) }
private fun State.post(c: Call, me: User) = posts[c.id()]?.takeIf { !excluded(me, it.uid) } ?: throw Fail(404, "No such post")
private fun State.ownPost(c: Call, me: User) = post(c, me).also { if (it.uid != me.id) throw Fail(403, "Not your post") }
private fun State.masters(kind: String) = seed.obj("masters").arr(kind)
private fun State.storedKey(key: String?) = key?.takeIf { it in files } ?: throw bad("The image key was never uploaded")
private fun <T> toggle(set: MutableSet<T>, x: T) = if (set.remove(x)) false else set.add(x)
private fun <T> Call.page(list: List<T>) = list.drop(q("offset")?.toIntOrNull() ?: 0).let { l -> q("limit")?.toIntOrNull()?.let { l.take(it) } ?: l }

/** Areas holding the post: those whose circle covers it, and the one it was posted to. */
private fun State.areaIds(p: Post) = areas.values.filter { a ->
    a.id == p.areaId || distance(a.fields.num("latitude")!!, a.fields.num("longitude")!!, p.lat, p.lng) <= a.fields.num("radius")!!
}.map { it.id }

/** Narrows posts to the area (area_id) or circle (latitude, longitude, radius) asked for. */
private fun State.located(c: Call, list: List<Post>): List<Post> {
    var out = list
    c.q("area_id")?.toIntOrNull()?.let { id -> out = out.filter { id in areaIds(it) } }
    val lat = c.q("latitude")?.toDoubleOrNull()
    val lng = c.q("longitude")?.toDoubleOrNull()
    val radius = c.q("radius")?.toDoubleOrNull()
    if (lat != null && lng != null && radius != null) out = out.filter { distance(lat, lng, it.lat, it.lng) <= radius }
    return out
}

private fun State.summary(u: User) = mapOf(
    "id" to u.id, "image_url" to url(u.image), "image_filename" to u.imageName, "nickname" to u.nickname,
    "custom_id" to u.customId, "member_type" to u.memberType, "is_withdraw" to u.withdrawn
)

private fun State.postJson(p: Post, me: User): Map<String, Any?> {
    val author = users[p.uid]
    val favUsers = p.favs.mapNotNull { users[it] }
    val authed = favUsers.filter { it.entry == "authed" }.reversed().map { mapOf("nickname" to it.nickname, "id" to it.id) }
    val names = seed.arr("categories").associate { it.num("id")!!.toInt() to it.str("name") }
    return mapOf(
        "id" to p.id, "caption" to p.caption, "latitude" to p.lat, "longitude" to p.lng, "user_uid" to p.uid,
        "user_nickname" to author?.nickname, "user_custom_id" to author?.customId, "user_member_type" to author?.memberType,
        "user_image_url" to url(author?.image),
        "images" to p.images.sortedBy { it.order }.map {
            mapOf(
                "id" to it.id, "image_url" to url(it.key).takeIf { _ -> !it.video }, "image_filename" to it.name.takeIf { _ -> !it.video },
                "video_url" to url(it.key).takeIf { _ -> it.video }, "video_filename" to it.name.takeIf { _ -> it.video },
                "is_video" to it.video, "display_order" to it.order
            )
        },
        "favorite_count" to p.favs.size, "comment_count" to comments.values.count { it.postId == p.id && !it.deleted },
        "updated_at" to date(p.updated), "created_at" to date(p.created), "favorite" to (me.id in p.favs),
        "stock" to (p.id in me.stocks), "is_pickup" to false,
        "categories" to p.categories.map { mapOf("id" to it, "name" to names[it]) },
        "favorited" to mapOf(
            "total_count" to favUsers.size, "valid_users_count" to authed.size, "guest_users_count" to favUsers.size - authed.size,
            "latest_user" to authed.firstOrNull(), "latest_users" to authed.take(3)
        ),
        "area_ids" to areaIds(p)
    )
}

private fun State.userInfo(u: User, me: User): Map<String, Any?> {
    val own = posts.values.filter { it.uid == u.id }.sortedByDescending { it.id }
    return summary(u) + mapOf(
        "entry_type" to u.entry, "sex" to u.sex, "app_type" to u.appVersion?.let { "android" }, "app_version" to u.appVersion,
        "introduction" to u.introduction, "birthday" to u.birthday, "post_favorite_count" to own.sumOf { it.favs.size },
        "areas" to if (u == me) areas.values.filter { it.uid == me.id }.map { it.fields } else null,
        "posts" to own.map { postJson(it, me) }, "posts_count" to own.size,
        "follow" to (u.id in me.follows), "block" to (u.id in me.blocks), "hide" to (u.id in me.hides),
        "follower_count" to users.values.count { !it.withdrawn && u.id in it.follows },
        "followee_count" to u.follows.count { live(it) != null }
    )
}

/** Who favorited (newest first), with the guest and member counts. */
private fun State.favorites(me: User, uids: List<String>): Map<String, Any?> {
    val list = uids.mapNotNull { live(it) }.filter { !excluded(me, it.id) }
    return ok(mapOf(
        "valid_users_count" to list.count { it.entry == "authed" }, "guest_users_count" to list.count { it.entry != "authed" },
        "favorited_users" to list.map { summary(it) + mapOf("follow" to (it.id in me.follows), "entry_type" to it.entry) }
    ))
}

/** Records a push notice for `to` unless its settings stop it (flag: the setting that governs this trigger). */
private fun State.notify(to: User?, from: User, trigger: String, flag: String?, title: String, body: String, postId: Int? = null, commentId: Int? = null) {
    if (to == null || to == from || to.notice["all_stop"] == true || (flag != null && to.notice[flag] == false)) return
    notices += Notice(next(), to.id, title, body, trigger, postId, commentId, from)
}

/** Removes a user: withdrawal, or a guest whose member took it over. */
private fun State.remove(u: User) {
    u.withdrawn = true
    posts.values.removeIf { it.uid == u.id }
    comments.values.removeIf { it.postId !in posts }
    areas.values.removeIf { it.uid == u.id }
    users.values.forEach { it.follows -= u.id; it.blocks -= u.id; it.hides -= u.id }
    posts.values.forEach { it.favs -= u.id }
    comments.values.forEach { it.favs -= u.id }
    guestTokens.values.removeIf { it == u.id }
    u.phone?.let { phone -> phoneUsers.remove(phone); sessions.values.removeIf { it.phone == phone }; refreshTokens.values.removeIf { it == phone } }
}

/** Images sent in a post: kept ones by id (new display_order), new ones by their uploaded key; then videos. */
private fun State.images(p: Map<String, Any?>, old: List<Img>): List<Img> =
    p.arr("images").mapIndexedNotNull { i, x ->
        val order = x.num("display_order")?.toInt() ?: (i + 1)
        val s = x.obj("image")
        if (s == null) old.find { it.id == x.num("id")?.toInt() }?.also { it.order = order }
        else Img(next(), order, storedKey(s.str("id")), s.obj("metadata").str("filename"), false)
    } + p.arr("videos").mapIndexedNotNull { i, x ->
        x.obj("video")?.let { s -> Img(next(), i + 1, storedKey(s.str("id")), s.obj("metadata").str("filename"), true) }
    }

private fun State.categories(p: Map<String, Any?>): List<Int> {
    val known = seed.arr("categories").map { it.num("id")!!.toInt() }
    return p.arr("categories").map { (it as? Number)?.toInt()?.takeIf { id -> id in known } ?: throw bad("Unknown category $it") }
        .distinct().ifEmpty { throw bad("A category is required") }
}

/** Stores an area under a new id (the app swaps its local row for the answer); `old` is replaced. */
private fun State.saveArea(me: User, a: Map<String, Any?>, old: Area?, changeable: Long): Map<String, Any?> {
    val radius = a.num("radius")?.toInt()?.takeIf { it > 0 } ?: throw bad("A radius is required")
    val fields = linkedMapOf<String, Any?>()
    listOf("experience", "zipcode", "prefecture", "city", "town", "relation_type").forEach { fields[it] = a.str(it) }
    fields += mapOf(
        "id" to next(), "latitude" to (a.num("latitude") ?: throw bad("A latitude is required")),
        "longitude" to (a.num("longitude") ?: throw bad("A longitude is required")),
        "name" to (a.str("name")?.takeIf { it.isNotBlank() } ?: throw bad("A name is required")), "radius" to radius,
        "radius_type" to "up_to_" + (radiusTypes.firstOrNull { it >= radius } ?: radiusTypes.last()), "changeable_date" to date(changeable)
    )
    old?.let { areas.remove(it.id) }
    val id = fields["id"] as Int
    areas[id] = Area(id, me.id, fields, changeable)
    return ok(mapOf("area" to fields))
}

private fun State.myArea(c: Call, me: User) = areas[c.id()]?.takeIf { it.uid == me.id } ?: throw Fail(404, "No such area")

private fun State.report(c: Call, kind: String, target: Any) = caller(c).let { me ->
    val r = c.body.obj(kind) ?: throw bad("$kind is required")
    if (masters(kind).none { it.str("id") == r.str("report_type") }) throw bad("Unknown report_type")
    reports += mapOf("kind" to kind, "target" to target, "by" to me.id, "type" to r.str("report_type"), "detail" to r.str("detail"))
    ok()
}

private fun State.postList(c: Call, me: User): Map<String, Any?> {
    var list = located(c, visible(me))
    c.q("caption")?.let { w -> list = list.filter { it.caption.contains(w, true) } }
    c.q("tag")?.trimStart('#', '＃')?.let { t -> list = list.filter { p -> hashtags(p.caption).any { it.equals(t, true) } } }
    c.q("user")?.let { u -> list = list.filter { it.uid == u || users[it.uid]?.customId == u } }
    c.q("post_ids")?.let { s -> val ids = s.split(",").mapNotNull { it.trim().toIntOrNull() }; list = list.filter { it.id in ids } }
    if (c.q("only_follow") == "true") list = list.filter { it.uid in me.follows }
    // per category over everything but the category filter, so the app's category bar can show each count
    val counts = seed.arr("categories").associate { cat -> cat.str("key")!! to list.count { cat.num("id")!!.toInt() in it.categories } }
    val asked = c.q("categories")?.split(",")?.mapNotNull { it.trim().toIntOrNull() }?.filter { it != 0 }.orEmpty()
    if (asked.isNotEmpty()) list = list.filter { p -> p.categories.any { it in asked } }
    list = when (c.q("sort")) {
        "good" -> list.sortedWith(compareByDescending<Post> { it.favs.size }.thenByDescending { it.id })
        "original" -> list.sortedBy { it.id }
        else -> list.sortedByDescending { it.id }
    }
    return ok(mapOf("total_count" to list.size, "category_counts" to counts, "posts" to c.page(list).map { postJson(it, me) }))
}

private fun State.search(c: Call, me: User): Map<String, Any?> {
    val word = c.q("keyword")?.trim()?.trimStart('#', '＃') ?: throw bad("A keyword is required")
    val base = located(c, visible(me)).sortedByDescending { it.id }
    val tags = base.flatMap { hashtags(it.caption) }.distinctBy { it.lowercase() }.filter { it.contains(word, true) }
    val found = base.filter { it.caption.contains(word, true) }
    val people = users.values.filter {
        it.entry == "authed" && !it.withdrawn && !excluded(me, it.id) &&
            (it.nickname.orEmpty().contains(word, true) || it.customId.orEmpty().contains(word, true))
    }
    return ok(mapOf(
        "tags" to c.page(tags).map { mapOf("id" to tagIds.getOrPut(it.lowercase()) { next() }, "name" to it) },
        "posts" to c.page(found).map { p ->
            mapOf("id" to p.id, "caption" to p.caption, "is_pickup" to false, "user_image_url" to url(users[p.uid]?.image),
                "image_url" to url(p.images.filter { !it.video }.minByOrNull { it.order }?.key))
        },
        "users" to c.page(people).map { summary(it) - "is_withdraw" },
        "total_counts" to mapOf("tags" to tags.size, "posts" to found.size, "users" to people.size)
    ))
}

private fun State.commentList(c: Call, me: User): Map<String, Any?> {
    val post = post(c, me)
    val all = comments.values.filter { it.postId == post.id && !excluded(me, it.uid) }
    fun json(x: Comment) = mapOf(
        "id" to x.id, "comment" to if (x.deleted) "" else x.body, "updated_at" to date(x.created), "created_at" to date(x.created),
        "is_deleted" to x.deleted, "favorite" to (me.id in x.favs), "parent_id" to x.parentId, "favorite_count" to x.favs.size,
        "user" to users[x.uid]?.let { summary(it) }
    )
    return ok(mapOf("post_comments" to all.filter { it.parentId == null }.map { top ->
        json(top) + ("children" to all.filter { it.parentId == top.id }.map { json(it) })
    }))
}

private fun State.addComment(c: Call, me: User): Map<String, Any?> {
    val post = post(c, me)
    val b = c.body.obj("post_comment") ?: throw bad("post_comment is required")
    val body = b.str("body")?.takeIf { it.isNotBlank() } ?: throw bad("A body is required")
    val parent = b.num("parent_id")?.toInt()?.let { id -> comments[id]?.takeIf { it.postId == post.id } ?: throw Fail(404, "No such comment") }
    val comment = Comment(next(), post.id, me.id, body, parent?.let { it.parentId ?: it.id }, b.arr("reply_users").filterIsInstance<String>(), now())
    comments[comment.id] = comment
    (listOf(post.uid, parent?.uid) + comment.replyUsers).distinct().forEach {
        notify(live(it), me, "comment", "comment", "コメント", "${me.nickname}さんがコメントしました: $body", post.id, comment.id)
    }
    return ok()
}

private fun State.deleteComment(c: Call, me: User): Map<String, Any?> {
    val comment = comments[c.id(1)]?.takeIf { it.postId == c.id(0) } ?: throw Fail(404, "No such comment")
    if (comment.uid != me.id && posts[comment.postId]?.uid != me.id) throw Fail(403, "Not your comment")
    if (comments.values.any { it.parentId == comment.id }) comment.deleted = true // its replies stay under it
    else {
        comments.remove(comment.id)
        comments[comment.parentId]?.takeIf { p -> p.deleted && comments.values.none { it.parentId == p.id } }?.let { comments.remove(it.id) }
    }
    return ok()
}

internal fun State.apiRoutes(r: Router) {
    val v = "/api/v1"
    // identity
    r.on("POST $v/pre_registration") {
        val u = newUser()
        val t = token().also { guestTokens[it] = u.id }
        ok(mapOf("id" to u.id, "token" to t))
    }
    r.on("GET $v/check_custom_id_duplicates") { c ->
        val me = caller(c)
        val id = c.q("custom_id") ?: throw bad("custom_id is required")
        ok(mapOf("result" to users.values.any { it != me && !it.withdrawn && it.customId.equals(id, true) }))
    }
    r.on("PUT $v/registration") { c ->
        val caller = caller(c)
        val phone = caller.phone ?: throw Fail(403, "Sign in by SMS first")
        val u = c.body.obj("user") ?: throw bad("user is required")
        // the device's guest becomes the member and keeps its id (the app keeps that uid); the phone's placeholder goes
        val me = live(u.str("guest_id"))?.takeIf { it.phone == null && caller.entry != "authed" } ?: caller
        val customId = u.str("custom_id") ?: me.customId ?: throw bad("custom_id is required")
        if (users.values.any { it != me && !it.withdrawn && it.customId.equals(customId, true) }) throw bad("custom_id is taken")
        me.nickname = u.str("nickname")?.takeIf { it.isNotBlank() } ?: throw bad("A nickname is required")
        me.customId = customId
        u.str("sex")?.let { me.sex = it }
        u.str("birthday")?.let { me.birthday = it }
        me.entry = "authed"
        if (me != caller) {
            users.remove(caller.id)
            me.phone = phone
            phoneUsers[phone] = me.id
        }
        ok()
    }
    r.on("GET $v/profile") { c -> caller(c).let { ok(mapOf("user" to userInfo(it, it))) } }
    r.on("PUT $v/profile") { c ->
        val me = caller(c)
        val u = c.body.obj("user") ?: throw bad("user is required")
        u.str("nickname")?.let { me.nickname = it.takeIf { n -> n.isNotBlank() } ?: throw bad("A nickname is required") }
        u.str("introduction")?.let { me.introduction = it }
        u.str("birthday")?.let { me.birthday = it }
        u.obj("image")?.obj("image")?.let { me.image = storedKey(it.str("id")); me.imageName = it.obj("metadata").str("filename") }
        ok(mapOf("user" to userInfo(me, me)))
    }
    r.on("DELETE $v/withdraws") { c -> remove(caller(c)); ok() }
    r.on("POST $v/inquiry") { c ->
        val me = caller(c)
        val i = c.body.obj("inquiry") ?: throw bad("inquiry is required")
        if (i.str("body").isNullOrBlank()) throw bad("A body is required")
        inquiries += i + ("by" to me.id)
        ok()
    }
    // users
    r.on("GET $v/users/*") { c -> val me = caller(c); ok(mapOf("user" to userInfo(user(c.args[0]), me))) }
    r.on("GET $v/users/*/followees") { c ->
        val me = caller(c)
        ok(mapOf("followees" to user(c.args[0]).follows.mapNotNull { live(it) }.filter { !excluded(me, it.id) }.map { summary(it) }))
    }
    r.on("GET $v/users/*/followers") { c ->
        val me = caller(c)
        val u = user(c.args[0])
        ok(mapOf("followers" to users.values.filter { !it.withdrawn && u.id in it.follows && !excluded(me, it.id) }.map { summary(it) }))
    }
    r.on("GET $v/users/*/post_favorites") { c -> // who favorited the user's posts
        val me = caller(c)
        val u = user(c.args[0])
        favorites(me, posts.values.filter { it.uid == u.id }.sortedByDescending { it.id }.flatMap { it.favs.reversed() }.distinct())
    }
    r.on("PUT $v/users/*/follow") { c ->
        val me = caller(c)
        val u = user(c.args[0])
        if (u == me) throw bad("You can't follow yourself")
        if (!toggle(me.follows, u.id)) ok(message = "unfollowed")
        else ok(message = "followed").also { notify(u, me, "follow", "follow", "フォロー", "${me.nickname}さんがあなたをフォローしました") }
    }
    r.on("PUT $v/users/*/block") { c ->
        val me = caller(c)
        val u = user(c.args[0])
        if (toggle(me.blocks, u.id)) { me.follows -= u.id; u.follows -= me.id }
        ok()
    }
    r.on("PUT $v/users/*/hide") { c -> val me = caller(c); toggle(me.hides, user(c.args[0]).id); ok() }
    r.on("POST $v/users/*/reports") { c -> report(c, "user_report", user(c.args[0]).id) }
    r.on("GET $v/settings/privacy/blocks") { c -> ok(mapOf("blocking_users" to caller(c).blocks.mapNotNull { live(it) }.map { summary(it) })) }
    r.on("GET $v/settings/privacy/hides") { c -> ok(mapOf("hiding_users" to caller(c).hides.mapNotNull { live(it) }.map { summary(it) })) }
    r.on("DELETE $v/settings/privacy/blocks/*") { c -> if (!caller(c).blocks.remove(c.args[0])) throw Fail(404, "Not blocked"); ok() }
    r.on("DELETE $v/settings/privacy/hides/*") { c -> if (!caller(c).hides.remove(c.args[0])) throw Fail(404, "Not hidden"); ok() }
    // posts
    r.on("GET $v/posts") { c -> postList(c, caller(c)) }
    r.on("POST $v/posts") { c ->
        val me = caller(c)
        val p = c.body.obj("post") ?: throw bad("post is required")
        val post = Post(
            next(), me.id, p.str("caption")?.takeIf { it.isNotBlank() } ?: throw bad("A caption is required"),
            p.num("latitude") ?: throw bad("A latitude is required"), p.num("longitude") ?: throw bad("A longitude is required"),
            categories(p), images(p, emptyList()).ifEmpty { throw bad("An image is required") }, p.num("area_id")?.toInt(), now()
        )
        posts[post.id] = post
        users.values.filter { me.id in it.follows }.forEach {
            notify(it, me, "post", "followee_post", "新しい投稿", "${me.nickname}さんが投稿しました", post.id)
        }
        ok()
    }
    r.on("GET $v/posts/*") { c -> val me = caller(c); ok(mapOf("post" to postJson(post(c, me), me))) }
    r.on("PUT $v/posts/*") { c ->
        val me = caller(c)
        val post = ownPost(c, me)
        val p = c.body.obj("post") ?: throw bad("post is required")
        p.str("caption")?.let { post.caption = it.takeIf { t -> t.isNotBlank() } ?: throw bad("A caption is required") }
        if (p["categories"] != null) post.categories = categories(p)
        if (p["images_update"] != false && p["images"] != null) {
            post.images = images(p, post.images).ifEmpty { throw bad("An image is required") } + post.images.filter { it.video && p["videos"] == null }
        }
        post.updated = now()
        ok(mapOf("post" to postJson(post, me)))
    }
    r.on("DELETE $v/posts/*") { c ->
        val post = ownPost(c, caller(c))
        posts.remove(post.id)
        comments.values.removeIf { it.postId == post.id }
        users.values.forEach { it.stocks.remove(post.id) }
        ok()
    }
    r.on("GET $v/posts/*/favorites") { c -> val me = caller(c); favorites(me, post(c, me).favs.reversed()) }
    r.on("PUT $v/posts/*/favorites") { c ->
        val me = caller(c)
        val post = post(c, me)
        if (toggle(post.favs, me.id)) notify(live(post.uid), me, "favorite", null, "いいね！", "${me.nickname ?: "ゲスト"}さんがいいね！しました", post.id)
        ok()
    }
    r.on("PUT $v/posts/*/stocks") { c ->
        val me = caller(c)
        val id = post(c, me).id
        if (me.stocks.remove(id) == null) me.stocks[id] = next()
        ok()
    }
    r.on("GET $v/stocks") { c -> // is_display: the post lies in one of the caller's areas; include_outside=false keeps only those
        val me = caller(c)
        val list = me.stocks.entries.reversed().mapNotNull { (pid, sid) -> posts[pid]?.let { sid to it } }.map { (sid, p) ->
            mapOf("id" to sid, "is_display" to areaIds(p).any { areas[it]?.uid == me.id }, "post" to postJson(p, me))
        }
        ok(mapOf("stocked_posts" to list.filter { c.q("include_outside") != "false" || it["is_display"] == true }))
    }
    r.on("GET $v/posts/*/comments") { c -> commentList(c, caller(c)) }
    r.on("POST $v/posts/*/comments") { c -> addComment(c, caller(c)) }
    r.on("DELETE $v/posts/*/comments/*") { c -> deleteComment(c, caller(c)) }
    r.on("PUT $v/posts/*/comments/*/favorites") { c ->
        val me = caller(c)
        val comment = comments[c.id(1)]?.takeIf { it.postId == post(c, me).id && !it.deleted } ?: throw Fail(404, "No such comment")
        toggle(comment.favs, me.id)
        ok()
    }
    r.on("POST $v/posts/*/reports") { c -> report(c, "post_report", post(c, caller(c)).id) }
    r.on("POST $v/comments/*/reports") { c -> report(c, "comment_report", comments[c.id()]?.id ?: throw Fail(404, "No such comment")) }
    r.on("GET $v/search_targets") { c -> search(c, caller(c)) }
    // areas
    r.on("GET $v/areas") { c -> val me = caller(c); ok(mapOf("areas" to areas.values.filter { it.uid == me.id }.map { it.fields })) }
    r.on("POST $v/areas") { c ->
        val me = caller(c)
        if (areas.values.count { it.uid == me.id } >= 3) throw bad("No more than 3 areas") // AreaUsecase.upperLimitNumberOfArea
        saveArea(me, c.body.obj("area") ?: throw bad("area is required"), null, now() + 30 * DAY) // "登録後30日間は変更できません"
    }
    r.on("PUT $v/areas/*") { c ->
        val me = caller(c)
        val old = myArea(c, me)
        if (old.changeable > now()) throw Fail(403, "The area can't be changed before ${old.fields["changeable_date"]}")
        saveArea(me, c.body.obj("area") ?: throw bad("area is required"), old, now() + 30 * DAY)
    }
    r.on("PUT $v/areas/*/radiuses") { c ->
        val me = caller(c)
        val old = myArea(c, me)
        val a = c.body.obj("area") ?: throw bad("area is required")
        saveArea(me, old.fields + a.filter { (k, x) -> (k == "name" || k == "radius") && x != null }, old, old.changeable)
    }
    r.on("GET $v/map_addresses") { c -> // keyword: a zip code (its start) or part of the address
        caller(c)
        val word = c.q("keyword")?.trim() ?: throw bad("A keyword is required")
        val isZip = word.all { it.isDigit() || it in "-－‐" }
        val digits = word.filter { it.isDigit() }.map { Character.getNumericValue(it) }.joinToString("")
        ok(mapOf("addresses" to seed.arr("map_addresses").filter { a ->
            (c.q("prefecture")?.let { it == a.str("prefecture") } ?: true) &&
                if (isZip) digits.isNotEmpty() && a.str("zipcode").orEmpty().replace("-", "").startsWith(digits)
                else "${a.str("prefecture")}${a.str("city")}${a.str("town")}".contains(word)
        }))
    }
    r.on("GET $v/masters/map_address/prefectures") { c -> caller(c); ok(mapOf("prefectures" to seed["prefectures"])) }
    listOf("post_report", "user_report", "comment_report").forEach { kind ->
        r.on("GET $v/masters/$kind/report_types") { ok(mapOf("report_types" to masters(kind))) }
    }
    r.on("GET $v/masters/area/relation_types") { ok(mapOf("relation_types" to masters("relation_types"))) }
    r.on("GET $v/masters/area/experiences") { ok(mapOf("experiences" to masters("experiences"))) }
    // notices
    r.on("GET $v/settings/push_notice") { c -> ok(mapOf("push_notice_config" to caller(c).notice)) }
    r.on("PUT $v/settings/push_notice") { c ->
        val me = caller(c)
        val config = c.body.obj("push_notice_config") ?: throw bad("push_notice_config is required")
        config.forEach { (k, x) -> if (k in me.notice && x is Boolean) me.notice[k] = x }
        ok()
    }
    fun State.noticesOf(me: User) = notices.filter { it.to == null || it.to == me.id }.sortedByDescending { it.id }
    fun State.noticeJson(n: Notice) = mapOf(
        "id" to n.id, "title" to n.title, "body" to n.body, "trigger_type" to n.trigger, "post_id" to n.postId,
        "comment_id" to n.commentId, "from_user_uid" to n.from?.id, "image_url" to url(n.from?.image), "created_at" to date(n.created)
    )
    r.on("GET $v/push_notice_histories") { c ->
        val mine = noticesOf(caller(c))
        ok(mapOf("total_count" to mine.size, "push_notice_histories" to c.page(mine).map { noticeJson(it) }))
    }
    r.on("GET $v/push_notice_histories/*") { c ->
        ok(mapOf("push_notice_history" to noticeJson(noticesOf(caller(c)).find { it.id == c.id() } ?: throw Fail(404, "No such notice"))))
    }
    r.on("POST $v/settings/push_notice/device_token") { c ->
        val me = caller(c)
        val t = c.body.obj("push_notice_device_token").str("device_token") ?: throw bad("device_token is required")
        ok(mapOf("push_notice_token_id" to next().also { deviceTokens[it] = me.id to t }))
    }
    r.on("PUT $v/settings/push_notice/device_token") { c ->
        val me = caller(c)
        val b = c.body.obj("push_notice_device_token")
        val id = b.num("push_notice_token_id")?.toInt()?.takeIf { deviceTokens[it]?.first == me.id } ?: throw Fail(404, "No such device token")
        deviceTokens[id] = me.id to (b.str("device_token") ?: throw bad("device_token is required"))
        ok()
    }
    r.on("GET $v/info_messages") { c -> caller(c); ok(mapOf("info_messages" to seed["info_messages"])) }
}
