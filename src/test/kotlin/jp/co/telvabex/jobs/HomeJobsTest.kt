/*
 * Drives the home tab of the running app through semantics nodes and touch events. It checks both
 * the screen's texts and the server's data, read back through the usecases. Each test starts the
 * stub server and installs the map factories in setUp, then builds its data through home. It then
 * launches MainActivity and waits for the home list to load. settle runs the looper until the
 * awaited text shows or its time runs out.
 */
package jp.co.telvabex.jobs

import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import jp.co.telvabex.MainActivity
import jp.co.telvabex.TestApp
import jp.co.telvabex.model.dataclass.generic.AreaDataClass
import jp.co.telvabex.repository.webapi.top.AreasApi
import jp.co.telvabex.repository.webapi.top.PostsApi
import jp.co.telvabex.usecase.AreaUsecaseImpl
import jp.co.telvabex.usecase.PostUsecaseImpl
import loupe.stubs.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer

/** Home's jobs from MainActivity: a member with an area at home, two posts in it and one far away. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [FakeMap::class], instrumentedPackages = ["com.google.android.gms.maps"])
class HomeJobsTest {
    /**
     * Started anew for each test and stopped in tearDown.
     */
    private lateinit var server: StubServer
    /**
     * Built on first use inside a test, which comes after setUp has pointed the HTTP client at the
     * server.
     */
    private val posts by lazy { PostUsecaseImpl() }
    /**
     * The home member's id, set by home and checked in the report test.
     */
    private lateinit var uid: String

    @Before
    fun setUp() {
        // start resets the app's process state and must run before anything reaches the server;
        // install must run before any map shows.
        server = TestApp.start()
        FakeMap.install()
    }

    @After
    fun tearDown() = server.stop()

    /** The member, its area and posts; with [other], only another member's post lies there. */
    private fun home(other: Boolean = false) {
        // The other member signs in and posts first, so that post is not the home member's; the
        // home member registers afterwards.
        if (other) {
            TestApp.member(server, "09031110002", "other")
            TestApp.post("ラーメン", listOf(2))
        }
        uid = TestApp.member(server, "09031110001", "homer")
        AreaUsecaseImpl().createArea(
            AreasApi.Post.Request(AreaDataClass(latitude = 35.68, longitude = 139.75, experience = "no_answer", name = "家", radius = 1000, relationType = "residence"))
        ).blockingGet()
        // With other set, the home member has no posts of its own.
        if (other) return
        // The first two posts lie at and beside the area's centre, 0.001° apart on each axis,
        // while the third lies far away, so home lists 2 of the 3.
        TestApp.post("ラーメン", listOf(2))
        TestApp.post("公園", listOf(5), 35.681, 139.751)
        TestApp.post("大阪城", listOf(6), 34.69, 135.52)
    }

    /**
     * The launcher must lead to tab/home. Waiting for a caption makes sure the posts have loaded.
     */
    private fun launchHome() {
        assertEquals("tab/home", TestApp.launch())
        TestApp.settle { "ラーメン" in TestApp.texts() }
    }

    /**
     * Looks up a post id by caption from the unfiltered fetch, and fails when no post has that
     * caption.
     */
    private fun id(caption: String) = posts.fetch(PostsApi.Get.Request()).blockingGet().posts!!.first { it.caption == caption }.id!!

    private fun shows(text: String) = text in TestApp.texts()

    /**
     * Calls the node's click action directly, then runs the looper for 300 ms so the result shows.
     */
    private fun click(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        TestApp.settle(300) { false }
    }

    /** Taps the first node showing [text] that something clickable holds or covers (hidden sheets show the same texts). */
    private fun tapAny(text: String, last: Boolean = false) {
        // Each matching node climbs to its nearest clickable ancestor; failing that, the smallest
        // clickable node whose bounds contain the node's centre is taken. firstNotNullOf throws
        // when no match yields a target, and last makes the final match win.
        val all = TestApp.nodes()
        click(all.filter { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }.let { if (last) it.reversed() else it }.firstNotNullOf { node ->
            generateSequence(node) { it.parent }.firstOrNull { SemanticsActions.OnClick in it.config }
                ?: all.filter { SemanticsActions.OnClick in it.config && it.boundsInWindow.contains(node.boundsInWindow.center) }
                    .minByOrNull { it.boundsInWindow.width * it.boundsInWindow.height }
        })
    }

    /** Presses what shows [text] with a finger (the search field starts on a press, not a click). */
    private fun press(text: String) {
        val at = TestApp.nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }.boundsInWindow.center
        val view = TestApp.activity.window.decorView
        // Down and up share the down time and the point, with 300 ms of looper between them, like
        // a held finger.
        val down = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at.x, at.y, 0))
        TestApp.settle(300) { false }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at.x, at.y, 0))
        TestApp.settle(300) { false }
    }

    /** The option icon beside the date of the first listed post (it has no description). */
    private fun tapMenu() {
        // Matches a clickable leaf with no text and no description whose siblings include the
        // "たった今" text; first() throws when there is none.
        val icon = TestApp.nodes().filter { n ->
            SemanticsActions.OnClick in n.config && n.config.getOrNull(SemanticsProperties.Text) == null &&
                n.config.getOrNull(SemanticsProperties.ContentDescription) == null && n.children.isEmpty() &&
                n.parent?.children?.any { s -> s.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "たった今" } } == true
        }
        click(icon.first())
    }

    @Test
    fun homeShowsThePostsAroundTheArea() {
        home()
        launchHome()
        // The area name, the count "2件" and both near posts show; the far post does not.
        assertTrue(TestApp.texts().containsAll(listOf("家", "2件", "ラーメン", "公園")))
        assertFalse(shows("大阪城"))
    }

    @Test
    fun areaDrawerChangesTheArea() {
        home()
        // A second area around the far post, so that choosing it shows that post instead of the
        // near ones.
        AreaUsecaseImpl().createArea(
            AreasApi.Post.Request(AreaDataClass(latitude = 34.69, longitude = 135.52, experience = "no_answer", name = "実家", radius = 1000, relationType = "residence"))
        ).blockingGet()
        launchHome()
        // Tapping the current area's name opens the list of areas.
        tapAny("家")
        TestApp.settle { shows("実家") }
        tapAny("実家")
        TestApp.settle { shows("大阪城") }
        assertTrue(shows("大阪城"))
        assertFalse(shows("ラーメン"))
    }

    @Test
    fun categoryNarrowsThePosts() {
        home()
        launchHome()
        // every category shows at first: tapping one leaves it out
        tapAny("食べる")
        // Waits for the deselected category's post to disappear; the count then drops to 1.
        TestApp.settle { !shows("ラーメン") }
        assertTrue(shows("公園"))
        assertTrue(shows("1件"))
        assertFalse(shows("ラーメン"))
    }

    @Test
    fun searchFindsAPostAndOpensIt() {
        home()
        launchHome()
        press("ユーザー・タグ・投稿を検索")
        // Typing goes to the first text field on the screen.
        TestApp.type("ラー")
        // A node whose description contains "postImageUrl" shows that the search results have
        // loaded.
        TestApp.settle { TestApp.nodes().any { n -> n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains("postImageUrl") } }
        assertTrue(TestApp.texts().containsAll(listOf("すべて", "タグ", "ユーザー")))
        tapAny("ラーメン", last = true) // the result, below the map's cells
        TestApp.settle { shows("投稿詳細") }
        assertTrue(shows("投稿詳細"))
    }

    @Test
    fun likeAndStockFromTheList() {
        home()
        launchHome()
        // Switches to the list view. The first like and bookmark buttons belong to the post the
        // checks name, 公園.
        TestApp.tap("switchListButton", description = true)
        TestApp.tap("いいね解除状態", description = true)
        // The result is read from the server, not from the screen.
        TestApp.settle { posts.fetch(id("公園")).blockingGet().value?.favorite == true }
        assertEquals(true, posts.fetch(id("公園")).blockingGet().value?.favorite)
        TestApp.tap("ブックマーク", description = true)
        TestApp.settle { posts.fetchStocks().blockingGet().stockedPosts.orEmpty().isNotEmpty() }
        assertEquals(listOf("公園"), posts.fetchStocks().blockingGet().stockedPosts!!.map { it.post?.caption })
    }

    @Test
    fun deleteOwnPost() {
        home()
        launchHome()
        TestApp.tap("switchListButton", description = true)
        // tapMenu takes the first listed post, which the checks below expect to be 公園.
        tapMenu()
        tapAny("削除する")
        TestApp.settle { shows("投稿を削除しました") }
        assertFalse(shows("公園"))
        assertTrue(shows("1件"))
        // The server keeps the other two posts; sorting makes the check independent of fetch
        // order.
        assertEquals(listOf("ラーメン", "大阪城"), posts.fetch(PostsApi.Get.Request()).blockingGet().posts!!.mapNotNull { it.caption }.sorted())
    }

    @Test
    fun reportAPost() {
        // Only the other member's post lies near, so its menu offers reporting.
        home(other = true)
        launchHome()
        TestApp.tap("switchListButton", description = true)
        tapMenu()
        tapAny("この投稿を報告する")
        TestApp.settle { shows("理由を選択してください") }
        tapAny("スパム・宣伝")
        TestApp.tap("送信", description = true)
        TestApp.settle { TestApp.reports(server).isNotEmpty() }
        // The report names the post, the reporting member and the chosen reason, with an empty
        // detail.
        assertEquals(listOf(mapOf("kind" to "post_report", "target" to id("ラーメン"), "by" to uid, "type" to "spam", "detail" to "")), TestApp.reports(server))
    }

    @Test
    fun notificationsOpenANotice() {
        home()
        launchHome()
        tapAny("お知らせ")
        // Waits for the first notice before checking that the others are listed.
        TestApp.settle { shows("Loupeへようこそ") }
        assertTrue(TestApp.texts().containsAll(listOf("新機能のお知らせ", "メンテナンスのお知らせ")))
        tapAny("新機能のお知らせ")
        TestApp.settle { shows("ハッシュタグで投稿を探せるようになりました。") }
        assertTrue(shows("ハッシュタグで投稿を探せるようになりました。"))
    }

    @Test
    fun myPageShowsProfileAndPosts() {
        home()
        launchHome()
        tapAny("マイページ")
        TestApp.settle { shows("@homer") }
        assertTrue(TestApp.texts().containsAll(listOf("nick homer", "@homer", "大阪城"))) // its posts, far ones too
    }

    @Test
    fun postLinkOpensThePost() {
        home()
        val id = id("公園")
        // A VIEW intent for the post's link, aimed at MainActivity explicitly.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/posts/$id"))
            .setClass(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        ActivityScenario.launch<MainActivity>(intent).onActivity { TestApp.activity = it }
        // Repeats launch's frame setup, since TestApp.launch is not used here.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        // the launcher leads home, and home on to the linked post alone
        TestApp.settle(30_000) { shows("投稿詳細") && !shows("ラーメン") }
        assertTrue(shows("公園"))
        assertFalse(shows("ラーメン"))
    }
}
