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
    private lateinit var alice: String
    private lateinit var me: String
    private val users by lazy { UserUsecaseImpl() }

    @Before
    fun setUp() {
        // the store outlives the activity: each test starts from the state a fresh process has
        Store::class.java.getDeclaredField("state").apply { isAccessible = true }.set(store, AppState())
        server = TestApp.start()
        FakeMap.install()
        alice = TestApp.member(server, "09041110001", "alice")
        TestApp.post("ラーメン", listOf(2))
        me = TestApp.member(server, "09041110002", "bobby")
        AreaUsecaseImpl().createArea(
            AreasApi.Post.Request(AreaDataClass(latitude = 35.68, longitude = 139.75, experience = "no_answer", name = "家", radius = 1000, relationType = "residence"))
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

    private fun open(route: String, shows: String) {
        store.dispatch(Action.Navigate(route))
        TestApp.settle { shows in TestApp.texts() }
        assertTrue("$route shows $shows: ${TestApp.route()} ${TestApp.texts()}", shows in TestApp.texts())
    }

    /** The user page once loaded; the unlabelled button in its top bar's row (beside "@alice") opens its menu. */
    private fun openMenu() {
        open("users/$alice", "@alice")
        val bar = TestApp.nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "@alice" } }.boundsInRoot
        fun SemanticsNode.labelled(): Boolean = SemanticsProperties.Text in config || SemanticsProperties.ContentDescription in config ||
            children.any { it.labelled() }
        TestApp.nodes().filter { SemanticsActions.OnClick in it.config && !it.labelled() && it.boundsInRoot.center.y in bar.top - 60..bar.bottom + 60 }
            .maxBy { it.boundsInRoot.right }.config[SemanticsActions.OnClick].action!!.invoke()
        TestApp.settle(3000) { "ブロックする" in TestApp.texts() }
    }

    private fun shown(description: String) =
        TestApp.nodes().any { n -> description in n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }

    @Test
    fun followFromUserPageShowsInFollowList() {
        open("users/$alice", "@alice")
        TestApp.tap("フォローボタン", description = true)
        TestApp.settle { users.fetchUser(alice).blockingGet().follow == true }
        assertEquals(true, users.fetchUser(alice).blockingGet().follow)
        open("users/follow/?tab=0", "nick alice")
    }

    @Test
    fun blockFromUserPageThenUndoInBlockedList() {
        openMenu()
        TestApp.tap("ブロックする")
        TestApp.settle { "ブロックしました" in TestApp.texts() }
        assertEquals(true, users.fetchUser(alice).blockingGet().block)
        TestApp.tap("OK")
        TestApp.settle { shown("アクティブボタン") }
        TestApp.tap("アクティブボタン", description = true)
        TestApp.settle { "ブロックを解除しました" in TestApp.texts() }
        assertEquals(emptyList<Any>(), users.fetchBlockList().blockingGet())
    }

    @Test
    fun hideFromUserPageThenUndoInHiddenList() {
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

    @Test
    fun reportFromUserPage() {
        openMenu()
        TestApp.tap("このユーザーを報告する")
        TestApp.settle { "嫌がらせ" in TestApp.texts() }
        TestApp.tap("嫌がらせ")
        TestApp.tap("送信", description = true)
        TestApp.settle { "報告しました" in TestApp.texts() }
        assertTrue(TestApp.texts().toString(), "報告しました" in TestApp.texts())
    }

    @Test
    fun editProfile() {
        open("profile/edit", "編集する")
        TestApp.tap("編集する")
        TestApp.settle { TestApp.route() == "profile/edit/input" }
        // the fields are found by what they hold (the pages beneath have fields of their own)
        val fields = TestApp.nodes().filter { SemanticsActions.SetText in it.config }
        val nickname = fields.first { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "nick bobby" }
        val intro = fields.filter { it.boundsInRoot.top > nickname.boundsInRoot.top }.minBy { it.boundsInRoot.top }
        nickname.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("ボブ"))
        intro.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("ラーメン好き"))
        TestApp.settle(300) { false }
        TestApp.tap("保存")
        TestApp.settle { users.fetchUser(me).blockingGet().nickname == "ボブ" }
        assertEquals("profile/edit", TestApp.route())
        val profile = users.fetchUser(me).blockingGet()
        assertEquals("ボブ" to "ラーメン好き", profile.nickname to profile.introduction)
    }
}
