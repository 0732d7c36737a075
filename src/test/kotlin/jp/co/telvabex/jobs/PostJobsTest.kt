/*
 * Tests the post screens end to end under Robolectric against a stub server. The abstract PostJobs
 * fixture signs in a member, gives it a residence area, writes two posts, stores their ids in
 * ramen and curry, and then launches the app onto the home tab. Each subclass holds one test. A
 * test reaches a screen by dispatching a route to the store, acts by tapping nodes found by text
 * or content description, and checks both the screen and what the server holds through
 * PostUsecaseImpl. open returns only once the route has changed and the old screen's fields are
 * gone, so a test acts on the incoming screen.
 */
package jp.co.telvabex.jobs

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import jp.co.telvabex.TestApp
import jp.co.telvabex.model.dataclass.generic.AreaDataClass
import jp.co.telvabex.repository.webapi.top.AreasApi
import jp.co.telvabex.repository.webapi.top.PostsApi
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store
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

/**
 * The posts' jobs from MainActivity: a member with an area at home and two posts of its own, one tagged #麺.
 * One job a class: a later test in the same JVM at times finds no screen of its own activity (the earlier activities stay).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [FakeMap::class], instrumentedPackages = ["com.google.android.gms.maps"])
abstract class PostJobs {
    protected lateinit var server: StubServer
    /**
     * Lazy, so the usecase is first built when a test or setUp calls it, which is after
     * TestApp.start() has run.
     */
    protected val posts by lazy { PostUsecaseImpl() }
    /**
     * Ids of the two posts written in setUp; both stay 0 until setUp's fetch assigns them.
     */
    protected var ramen = 0
    protected var curry = 0

    @Before
    fun setUp() {
        // The stub server has to be running before any API call below, and tearDown stops it.
        server = TestApp.start()
        FakeMap.install()
        TestApp.member(server, "09031110001", "homer")
        // blockingGet waits for the server to hold the area before the posts are written and the
        // app is launched. The launch assertion expects tab/home.
        AreaUsecaseImpl().createArea(
            AreasApi.Post.Request(AreaDataClass(latitude = 35.68, longitude = 139.75, experience = "no_answer", name = "家", radius = 1000, relationType = "residence"))
        ).blockingGet()
        // The two posts are told apart later by caption, so their order on the server does not
        // matter.
        TestApp.post("ラーメン #麺", listOf(2))
        TestApp.post("カレー", listOf(2))
        // Every fetched post other than カレー goes to ramen, so with exactly these two posts ramen
        // gets the #麺 post's id. A null list or a null id throws here through !!.
        posts.fetch(PostsApi.Get.Request()).blockingGet().posts!!.forEach { if (it.caption == "カレー") curry = it.id!! else ramen = it.id!! }
        // open compares routes against this starting route, so the launch has to land on home.
        assertEquals("tab/home", TestApp.launch())
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Navigates by dispatching [route] to the store, then waits in two stages: first for the new
     * screen, then for the old one to leave.
     */
    protected fun open(route: String, shows: String) {
        // Taken before the dispatch so the wait can require a real route change. Text alone could
        // still match the screen being left.
        val from = TestApp.route()
        store.dispatch(Action.Navigate(route))
        TestApp.settle { TestApp.route() != from && shows in TestApp.texts() }
        // the screen before (home's search field among it) fades out
        TestApp.settle { TestApp.nodes().count { SemanticsActions.SetText in it.config } <= 1 }
    }

    /**
     * Reads the caption from the server rather than from the screen; gives null when the fetched
     * value is absent.
     */
    protected fun caption(id: Int) = posts.fetch(id).blockingGet().value?.caption
}

class PostJobsTest : PostJobs() {
    @Test
    fun postListShowsThePostsAndOpensTheirGuideAndImages() {
        // curry is listed first and ramen is focused; the wait is keyed on ramen's caption.
        open("posts/?ids=$curry,$ramen&focused_id=$ramen", "ラーメン #麺")
        assertTrue(TestApp.texts().containsAll(listOf("カレー", "ラーメン #麺")))

        TestApp.tap("ルート案内", description = true)
        TestApp.settle { TestApp.route() == "posts/guide/{post_id}" }
        assertEquals("posts/guide/{post_id}", TestApp.route())
        // A predicate that is never true makes this a fixed one-second pause before the route is
        // checked again.
        TestApp.settle(1000) { false }
        assertEquals("posts/guide/{post_id}", TestApp.route()) // the guide found the post and stays

        store.state.rootNav!!.popBackStack() // as the guide's back arrow does
        // The list is back once some node's content description holds ルート案内 again.
        TestApp.settle { "ルート案内" in TestApp.nodes().flatMap { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() } }
        TestApp.tap("postImage", description = true)
        // The image viewer has opened once some content description contains the words viewer
        // image.
        TestApp.settle { TestApp.nodes().any { n -> n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains("viewer image") } }
        assertEquals("images/?post_id={post_id}&current_page={current_page}", TestApp.route())
    }
}

class PostJobsHashtagTest : PostJobs() {
    @Test
    fun hashtagPageShowsOnlyTheTaggedPosts() {
        // as the post list's hashtag link leads
        open("posts/hashtag/麺/?post_display_type=map&circle=null&post_ids=null", "ラーメン #麺")
        // open waited only for the tagged post to appear, so this also waits for the untagged one
        // to be gone before asserting.
        TestApp.settle { "カレー" !in TestApp.texts() }
        assertTrue("ラーメン #麺" in TestApp.texts())
        assertFalse("カレー" in TestApp.texts())
    }
}

class PostJobsStockingTest : PostJobs() {
    @Test
    fun stockingShowsTheStockedPosts() {
        // The post is stocked on the server before the tab is tapped, so the tab loads it from
        // there.
        posts.toggleStock(curry).blockingGet()
        TestApp.tap("お気に入り") // the stock tab
        // Waits on both presence and absence: the tab must show curry and must not show the
        // unstocked ramen.
        TestApp.settle { "カレー" in TestApp.texts() && "ラーメン #麺" !in TestApp.texts() }
        assertEquals("tab/stock", TestApp.route())
        assertTrue("カレー" in TestApp.texts())
        assertFalse("ラーメン #麺" in TestApp.texts())
    }
}

class PostJobsFavoringTest : PostJobs() {
    @Test
    fun favoringUsersListsWhoLiked() {
        // The signed-in member likes their own post, so the like line on the list names homer.
        posts.toggleFavorite(ramen).blockingGet()
        open("posts/?ids=$ramen&focused_id=$ramen", "ラーメン #麺")
        TestApp.tap("いいね：nick homer")
        TestApp.settle { "homer" in TestApp.texts() }
        assertEquals("users/favoring/?post_id={post_id}", TestApp.route())
        assertTrue("nick homer" in TestApp.texts())
    }
}

class PostJobsEditTest : PostJobs() {
    @Test
    fun updatingAPostPutsItsNewCaption() {
        open("posts/edit/$curry", "残り147文字") // the caption カレー has come
        TestApp.type("カツカレー")
        TestApp.tap("以上の内容で投稿を更新する")
        // A 20-second limit, with the check polling the server for the caption rather than reading
        // the screen.
        TestApp.settle(20_000) { caption(curry) == "カツカレー" }
        assertEquals("カツカレー", caption(curry))
    }
}

class PostJobsCommentTest : PostJobs() {
    @Test
    fun postingACommentShowsItAndTheServerHoldsIt() {
        open("posts/comment/$ramen", "投稿する")
        TestApp.type("おいしそう")
        TestApp.tap("投稿する")
        TestApp.settle { "おいしそう" in TestApp.texts() }
        assertTrue("おいしそう" in TestApp.texts())
        // The server must hold exactly one comment, the one typed.
        assertEquals(listOf("おいしそう"), posts.fetchComment(ramen).blockingGet().map { it.comment })
    }
}

class PostJobsCreateTest : PostJobs() {
    @Test
    fun postTabLeadsFromTheLocationToTheCreatePage() {
        TestApp.tap("投稿")
        TestApp.settle { TestApp.route() == "posts/create/location" }
        // A one-second pause on the location page before the button is tapped.
        TestApp.settle(1000) { false }
        TestApp.tap("postHereButton", description = true)
        TestApp.settle { "#でハッシュタグを付けることができます。" in TestApp.texts() }
        assertEquals("posts/create/lat/{latitude}/lng/{longitude}", TestApp.route())
        assertTrue("#でハッシュタグを付けることができます。" in TestApp.texts())
    }
}

class PostJobsCaptionTest : PostJobs() {
    @Test
    fun aHashtagRunningIntoALinkShowsAsWritten() {
        // A third post whose caption runs a hashtag straight into a URL with no space between
        // them.
        TestApp.post("#ramenhttps://ramen.example", listOf(2))
        // Found by a caption search for ramen; single() throws unless exactly one post matches.
        val linked = posts.fetch(PostsApi.Get.Request(caption = "ramen")).blockingGet().posts!!.single().id!!
        open("posts/?ids=$linked&focused_id=$linked", "#ramenhttps://ramen.example")
        // If the assertion fails, its message prints every text on screen.
        assertTrue(TestApp.texts().toString(), "#ramenhttps://ramen.example" in TestApp.texts())
    }
}
