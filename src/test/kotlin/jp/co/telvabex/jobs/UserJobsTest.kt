/*
 * Tests pages about other users, and the member's own profile, under Robolectric against a stub
 * server. setUp resets the global store by reflection and signs in alice and then carol, each
 * followed by one post. It then signs in bobby with a residence area that carries a full address,
 * and launches onto home. me, alice and carol keep what TestApp.member returned, and the tests use
 * these as user ids when checking the server. The helpers open routes, find the unlabelled menu
 * button beside a user's @id, and check content descriptions. The tests act on a page and then
 * confirm the result through UserUsecaseImpl or the server's reports. A second class checks that a
 * member with no area can still load a user page.
 */
package jp.co.telvabex.jobs

import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import jp.co.telvabex.TestApp
import jp.co.telvabex.model.dataclass.generic.AreaDataClass
import jp.co.telvabex.repository.webapi.top.AreasApi
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.AppState
import jp.co.telvabex.state.Store
import jp.co.telvabex.state.store
import jp.co.telvabex.usecase.AreaUsecaseImpl
import jp.co.telvabex.usecase.UserUsecaseImpl
import loupe.stubs.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Jobs on other users: their page (follow, block, hide, report), follow lists, blocked and hidden lists, own profile. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [FakeMap::class], instrumentedPackages = ["com.google.android.gms.maps"])
class UserJobsTest {
    private lateinit var server: StubServer
    /**
     * Set in setUp from TestApp.member; fetchUser and the report check take them as user ids.
     */
    private lateinit var alice: String
    private lateinit var carol: String
    private lateinit var me: String
    private val users by lazy { UserUsecaseImpl() }

    @Before
    fun setUp() {
        // the store outlives the activity: each test starts from the state a fresh process has
        Store::class.java.getDeclaredField("state").apply { isAccessible = true }.set(store, AppState())
        server = TestApp.start()
        FakeMap.install()
        // Each post follows the member call before it. The asserts treat bobby, signed in last, as
        // the viewer.
        alice = TestApp.member(server, "09041110001", "alice")
        TestApp.post("ラーメン", listOf(2))
        carol = TestApp.member(server, "09041110003", "carol")
        TestApp.post("カレー", listOf(2))
        me = TestApp.member(server, "09041110002", "bobby")
        // Unlike the other fixtures' areas, this one carries zipcode, prefecture, city and town,
        // which the area edit page shows as 新宿区新宿.
        AreaUsecaseImpl().createArea(
            AreasApi.Post.Request(AreaDataClass(
                latitude = 35.68, longitude = 139.75, experience = "no_answer", zipcode = "1600022", prefecture = "東京都", city = "新宿区",
                town = "新宿", name = "家", radius = 1000, relationType = "residence"
            ))
        ).blockingGet()
        assertEquals("tab/home", TestApp.launch())
    }

    @After
    fun tearDown() {
        // a composition left running keeps the next activity's frames from coming
        (TestApp.activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView).disposeComposition()
        TestApp.activity.finish()
        TestApp.settle(500) { false }
        server.stop()
    }

    /**
     * Whole-text match, asserting after the wait with the route and every text in the message.
     */
    private fun open(route: String, shows: String) {
        store.dispatch(Action.Navigate(route))
        TestApp.settle { shows in TestApp.texts() }
        assertTrue("$route shows $shows: ${TestApp.route()} ${TestApp.texts()}", shows in TestApp.texts())
    }

    /** The user page once loaded; the unlabelled button in its top bar's row (beside "@[customId]") opens its menu. */
    private fun openMenu(customId: String = "alice") {
        // The bounds of the @customId text mark the row of the top bar.
        val bar = TestApp.nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "@$customId" } }.boundsInRoot
        // A node counts as labelled if it or any descendant has text or a content description.
        fun SemanticsNode.labelled(): Boolean = SemanticsProperties.Text in config || SemanticsProperties.ContentDescription in config ||
            children.any { it.labelled() }
        // Keeps clickable, unlabelled nodes whose centre lies within 60 px above or below the bar
        // text's box, and takes the right-most. For example, bar text from y 100 to 140 admits
        // centres from 40 to 200.
        TestApp.nodes().filter { SemanticsActions.OnClick in it.config && !it.labelled() && it.boundsInRoot.center.y in bar.top - 60..bar.bottom + 60 }
            .maxBy { it.boundsInRoot.right }.config[SemanticsActions.OnClick].action!!.invoke()
        // the drawer holds the last menu's items while closed: wait for it to come up
        TestApp.settle(3000) {
            // The item counts as open only when its bottom lies above the window's height.
            TestApp.nodes().any { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "ブロックする" } &&
                n.boundsInRoot.bottom < TestApp.activity.window.decorView.height }
        }
    }

    /**
     * Each node's content description is a list, so this asks for an exact element in any node's
     * list.
     */
    private fun shown(description: String) =
        TestApp.nodes().any { n -> description in n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }

    @Test
    fun followFromUserPageShowsInFollowList() {
        open("users/$alice", "@alice")
        TestApp.tap("フォローボタン", description = true)
        // Polls the server until it reports alice as followed.
        TestApp.settle { users.fetchUser(alice).blockingGet().follow == true }
        assertEquals(true, users.fetchUser(alice).blockingGet().follow)
        // Tab 0 of the follow list must show alice's nickname.
        open("users/follow/?tab=0", "nick alice")
    }

    @Test
    fun blockFromUserPageThenUndoInBlockedList() {
        open("users/$alice", "@alice")
        openMenu()
        TestApp.tap("ブロックする")
        TestApp.settle { "ブロックしました" in TestApp.texts() }
        // The server holds the block by the time the confirmation shows.
        assertEquals(true, users.fetchUser(alice).blockingGet().block)
        TestApp.tap("OK")
        // OK leads on to the blocked list, whose unblock button is awaited.
        TestApp.settle { shown("アクティブボタン") }
        TestApp.tap("アクティブボタン", description = true)
        TestApp.settle { "ブロックを解除しました" in TestApp.texts() }
        // Undoing the block must leave the server's block list empty.
        assertEquals(emptyList<Any>(), users.fetchBlockList().blockingGet())
    }

    @Test
    fun hideFromUserPageThenUndoInHiddenList() {
        open("users/$alice", "@alice")
        openMenu()
        TestApp.tap("非表示にする")
        TestApp.settle { "非表示にしました" in TestApp.texts() }
        assertEquals(true, users.fetchUser(alice).blockingGet().hide)
        TestApp.tap("OK")
        TestApp.settle { shown("アクティブボタン") }
        TestApp.tap("アクティブボタン", description = true)
        TestApp.settle { "非表示を解除しました" in TestApp.texts() }
        assertEquals(emptyList<Any>(), users.fetchHideList().blockingGet())
    }

    /** A user's page from home's list, by the poster's name (the page opens in the home tab). */
    private fun openFromHomeList(customId: String) {
        // Waits for the poster's id to appear on home's list.
        TestApp.settle { "@$customId" in TestApp.texts() }
        TestApp.tap("@$customId")
        // The user page is up once フォロワー shows and home's search placeholder has gone.
        TestApp.settle { "フォロワー" in TestApp.texts() && "ユーザー・タグ・投稿を検索" !in TestApp.texts() }
    }

    @Test
    fun menuActsOnTheUserOfEachPage() {
        // hiding leaves alice's menu in MyApp's drawer; carol's menu then comes into the same drawer
        TestApp.settle { "カレー" in TestApp.texts() }
        // Switches home to the list view, where the posters' ids are tapped.
        TestApp.tap("switchListButton", description = true)
        openFromHomeList("alice")
        openMenu("alice")
        TestApp.tap("非表示にする")
        TestApp.settle { "非表示にしました" in TestApp.texts() }
        TestApp.tap("OK") // on to my page's hidden list
        TestApp.tap("ホーム") // the tab comes back on alice's page
        // System back leaves alice's page for home's list.
        TestApp.activity.onBackPressedDispatcher.onBackPressed()
        // A one-second pause before looking for carol on the list.
        TestApp.settle(1000) { false }
        openFromHomeList("carol")
        openMenu("carol")
        TestApp.tap("このユーザーを報告する")
        TestApp.settle { "嫌がらせ" in TestApp.texts() }
        TestApp.tap("嫌がらせ")
        TestApp.tap("送信", description = true)
        TestApp.settle { "報告しました" in TestApp.texts() }
        assertTrue(TestApp.texts().toString(), "報告しました" in TestApp.texts())
        // Exactly one report, aimed at carol and not at alice, whose menu was opened first.
        assertEquals(listOf(carol), TestApp.reports(server).map { it["target"] })
        // Hiding alice must still hold on the server after carol's report.
        assertEquals(true, users.fetchUser(alice).blockingGet().hide)
    }

    /** Profile edit, from the button on my page (its tab). */
    private fun openProfileEdit() {
        TestApp.tap("マイページ")
        TestApp.settle { "プロフィールと連携する" in TestApp.texts() }
        TestApp.tap("プロフィールと連携する")
        TestApp.settle { "編集する" in TestApp.texts() }
    }

    @Test
    fun editProfile() {
        openProfileEdit()
        TestApp.tap("編集する")
        // The edit page is ready once a field holds the current nickname.
        TestApp.settle { TestApp.nodes().any { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "nick bobby" } }
        // the fields are found by what they hold (the pages beneath have fields of their own)
        val fields = TestApp.nodes().filter { SemanticsActions.SetText in it.config }
        // The nickname field is identified by the value it holds.
        val nickname = fields.first { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "nick bobby" }
        // The introduction field is taken as the nearest field below the nickname field.
        val intro = fields.filter { it.boundsInRoot.top > nickname.boundsInRoot.top }.minBy { it.boundsInRoot.top }
        nickname.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("ボブ"))
        intro.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("ラーメン好き"))
        TestApp.settle(300) { false }
        TestApp.tap("保存")
        // Waits for the server's nickname and for the page to return to profile edit.
        TestApp.settle { users.fetchUser(me).blockingGet().nickname == "ボブ" && "編集する" in TestApp.texts() }
        assertTrue("編集する" in TestApp.texts()) // back on profile edit
        val profile = users.fetchUser(me).blockingGet()
        assertEquals("ボブ" to "ラーメン好き", profile.nickname to profile.introduction)
    }

    @Test
    fun renameAnAreaFromProfileEdit() {
        openProfileEdit()
        TestApp.tap("変更する")
        // The address page must show the saved address, which setUp's zipcode, city and town
        // supply.
        TestApp.settle { TestApp.route()!!.startsWith("area/address/") && "新宿区新宿" in TestApp.texts().joinToString() }
        TestApp.tap("nextButton", description = true)
        TestApp.settle { TestApp.route()!!.startsWith("area/confirm/") }
        TestApp.settle { TestApp.nodes().any { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "家" } }
        // The name field is found by its current value 家.
        TestApp.nodes().first { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "家" }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("職場"))
        TestApp.tap("決定", description = true)
        // Polls the server until the only area carries the new name.
        TestApp.settle { AreaUsecaseImpl().fetchAreas().blockingGet().single().name == "職場" }
        assertEquals("職場", AreaUsecaseImpl().fetchAreas().blockingGet().single().name)
        TestApp.settle { "職場" in TestApp.texts() }
        assertTrue("back on profile edit: ${TestApp.texts()}", "編集する" in TestApp.texts())
    }
}

/** A member who set no area (as registering from sign-in leaves one) still sees a user page load. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [FakeMap::class], instrumentedPackages = ["com.google.android.gms.maps"])
class UserJobsWithoutAreaTest {
    @Test
    fun userPageLoadsForAViewerWithoutAreas() {
        val server = TestApp.start()
        FakeMap.install()
        val alice = TestApp.member(server, "09041110001", "alice")
        TestApp.member(server, "09041110002", "bobby")
        // Both members are signed in and no area is created, so launch lands on entry.
        assertEquals("entry", TestApp.launch())
        // Opening the page by route skips home entirely.
        store.dispatch(Action.Navigate("users/$alice"))
        TestApp.settle { "@alice" in TestApp.texts() }
        assertTrue(TestApp.texts().toString(), "@alice" in TestApp.texts())
        server.stop()
    }
}
