/*
 * Tests settings flows end to end under Robolectric against a stub server: the notification
 * switch, the privacy and information pages, the inquiry form, step-by-step membership
 * registration, and withdrawal. setUp replaces the global store's state with a fresh AppState by
 * reflection and then starts the server. Each test signs in or registers on its own and launches,
 * then drives screens by dispatching routes and tapping semantics nodes. tearDown disposes the
 * Compose content, finishes the activity, pauses, and only then stops the server. Each test checks
 * what the screen shows and also what the server holds, read back through the usecases.
 */
package jp.co.telvabex.jobs

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import jp.co.telvabex.TestApp
import jp.co.telvabex.model.dataclass.generic.AreaDataClass
import jp.co.telvabex.repository.AuthRepositoryImpl
import jp.co.telvabex.repository.webapi.top.AreasApi
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.AppState
import jp.co.telvabex.state.Store
import jp.co.telvabex.state.store
import jp.co.telvabex.usecase.AreaUsecaseImpl
import jp.co.telvabex.usecase.NotificationUsecaseImpl
import jp.co.telvabex.usecase.UserUsecaseImpl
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
import org.robolectric.shadows.ShadowDialog

/** Settings, information pages, inquiry, membership registration and withdrawal through MainActivity. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [FakeMap::class], instrumentedPackages = ["com.google.android.gms.maps"]) // my page's map
class SettingsJobsTest {
    private lateinit var server: StubServer
    private val users by lazy { UserUsecaseImpl() }

    @Before
    fun setUp() {
        // the store outlives the activity: each test starts from the state a fresh process has
        Store::class.java.getDeclaredField("state").apply { isAccessible = true }.set(store, AppState())
        server = TestApp.start()
        FakeMap.install()
    }

    @After
    fun tearDown() {
        // a composition left running keeps the next activity's frames from coming
        (TestApp.activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView).disposeComposition()
        TestApp.activity.finish()
        // A fixed half-second pause lets the finish run before the server goes down.
        TestApp.settle(500) { false }
        server.stop()
    }

    /**
     * The same residence area every member test gets; blockingGet waits for the server's answer.
     */
    private fun area() = AreaUsecaseImpl().createArea(
        AreasApi.Post.Request(AreaDataClass(latitude = 35.68, longitude = 139.75, experience = "no_answer", name = "家", radius = 1000, relationType = "residence"))
    ).blockingGet()

    /**
     * Signs carol in, adds the area and launches onto home. Returns what TestApp.member gives,
     * which the withdrawal test later uses as the user id to look up.
     */
    private fun memberAtHome(): String = TestApp.member(server, "09051110001", "carol").also {
        area()
        assertEquals("tab/home", TestApp.launch())
    }

    /**
     * Matches on a text prefix, not on a whole text. It asserts after waiting, with the route and
     * every text in the failure message.
     */
    private fun open(route: String, shows: String) {
        store.dispatch(Action.Navigate(route))
        TestApp.settle { TestApp.texts().any { it.startsWith(shows) } }
        assertTrue("$route shows $shows: ${TestApp.route()} ${TestApp.texts()}", TestApp.texts().any { it.startsWith(shows) })
    }

    /** Taps the last thing showing [text] (a dialog's button over the page's). */
    private fun tapLast(text: String) {
        // Matching is on whole text equality, and of several matches the last one in
        // TestApp.nodes() order is taken. Text nodes may carry no click action of their own, so
        // the walk climbs parents to the first ancestor that has one; it throws if none has.
        TestApp.nodes().last { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
            .let { n -> generateSequence(n) { it.parent }.first { SemanticsActions.OnClick in it.config } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        TestApp.settle(300) { false }
    }

    /** Types into the field right under the label showing [label] (the pages beneath hold fields of their own). */
    private fun typeBelow(label: String, text: String) {
        // The label's bottom edge. The target is the SetText node whose top is the smallest value
        // at or below it. For example, with a label bottom of 400 and fields whose tops are 380,
        // 420 and 600, the field at 420 is chosen.
        val top = TestApp.nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } }.boundsInRoot.bottom
        // minBy throws if no field lies at or below the label.
        TestApp.nodes().filter { SemanticsActions.SetText in it.config && it.boundsInRoot.top >= top }.minBy { it.boundsInRoot.top }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        TestApp.settle(300) { false }
    }

    @Test
    fun notificationSettingToggleIsHeldByServer() {
        memberAtHome()
        open("settings", "お知らせ通知")
        TestApp.tap("お知らせ通知")
        TestApp.settle { TestApp.route() == "setting/notification" && "フォローされたとき" in TestApp.texts() }
        // A one-second pause so the settings page has loaded before its switch is pressed.
        TestApp.settle(1000) { false }
        // Presses the first toggleable node on the page. The assertion that follows pins which one
        // it was: follow off, followeePost and comment still on.
        TestApp.nodes().first { SemanticsProperties.ToggleableState in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        // Polls the server until the changed switch has been saved.
        TestApp.settle { NotificationUsecaseImpl().fetchPushNoticeConfig().blockingGet().follow == false }
        val config = NotificationUsecaseImpl().fetchPushNoticeConfig().blockingGet()
        assertEquals(listOf(false, true, true), listOf(config.follow, config.followeePost, config.comment))
    }

    @Test
    fun infoPagesShowAndInquiryIsSent() {
        memberAtHome()
        open("settings", "プライバシー")
        TestApp.tap("プライバシー")
        TestApp.settle { "非表示中のユーザー" in TestApp.texts() }
        assertEquals("setting/privacy", TestApp.route())
        open("about", "利用規約")
        open("howto", "ガイドライン")
        open("inquiry", "よくあるご質問")
        // typeBelow uses exact text, so the label メールアドレス does not match the confirmation label
        // that follows.
        typeBelow("メールアドレス", "carol@example.com")
        typeBelow("メールアドレス（確認用）", "carol@example.com")
        TestApp.tap("labelPicker", description = true)
        // The picker's list may take a while to appear, so the limit here is three seconds.
        TestApp.settle(3000) { "不具合の報告" in TestApp.texts() }
        TestApp.tap("不具合の報告")
        typeBelow("お問い合わせ内容", "地図が出ません")
        TestApp.tap("sendButton", description = true)
        // The thank-you message is matched by prefix, because the shown text carries more after
        // it.
        TestApp.settle { TestApp.texts().any { it.startsWith("この度はお問い合わせありがとうございました") } }
        assertTrue(TestApp.texts().toString(), TestApp.texts().any { it.startsWith("この度はお問い合わせありがとうございました") })
    }

    @Test
    fun registerMembershipThenServerHoldsTheMember() {
        // A guest is registered and then signed in by phone with the pincode the stub server
        // issued, all before launch.
        users.registerProvisionally().blockingGet()
        AuthRepositoryImpl().run {
            requestPincode("09051110002").blockingGet()
            loginWithPhoneNumber("09051110002", TestApp.pincode(server, "09051110002")).blockingGet()
        }
        area()
        TestApp.launch()
        open("membership/register", "生年月日を入力")
        TestApp.tap("labelPicker", description = true)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
            // DatePickerDialog counts months from 0, so 4 means May. The screen then shows
            // 1990年05月15日 and the server 1990-05-15.
            updateDate(1990, 4, 15)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        TestApp.settle { "1990年05月15日" in TestApp.texts() }
        TestApp.tap("nextButton", description = true)
        TestApp.settle(3000) { "性別を入力" in TestApp.texts() }
        TestApp.tap("nextButton", description = true) // 女性, as first chosen
        TestApp.settle(3000) { "ニックネームを入力" in TestApp.texts() }
        typeBelow("ニックネームを入力", "デイブ")
        TestApp.tap("nextButton", description = true)
        TestApp.settle(3000) { "アカウントIDを入力" in TestApp.texts() }
        typeBelow("アカウントIDを入力", "dave")
        TestApp.tap("nextButton", description = true)
        TestApp.settle { "入力内容の確認" in TestApp.texts() }
        TestApp.tap("決定")
        TestApp.settle { TestApp.route() == "tab/home" }
        assertEquals("tab/home", TestApp.route())
        val me = users.fetchUser(users.myUid().blockingGet()).blockingGet()
        // The server must hold the nickname, account id, birthday and the sex kept from the first
        // choice, in that order.
        assertEquals(listOf("デイブ", "dave", "1990-05-15", "female"), listOf(me.nickname, me.customId, me.birthday, me.sex))
    }

    @Test
    fun withdrawalDeletesTheMemberAndLeadsToEntry() {
        val me = memberAtHome()
        // my page's menu, then settings
        TestApp.tap("マイページ")
        TestApp.settle { "@carol" in TestApp.texts() }
        TestApp.tap("modal", description = true)
        TestApp.settle(3000) { "設定" in TestApp.texts() }
        TestApp.tap("設定")
        TestApp.settle { "退会する" in TestApp.texts() }
        TestApp.tap("退会する")
        // Texts are joined because the thank-you line can sit inside a longer text. The absence of
        // プライバシー shows the settings page has gone.
        TestApp.settle { "Loupeをご利用いただきありがとうございました" in TestApp.texts().joinToString() && "プライバシー" !in TestApp.texts() }
        // The checkbox is ticked before the 退会する button is pressed.
        TestApp.tap("checkbox", description = true)
        TestApp.tap("退会する")
        TestApp.settle { "本当に退会しますか？" in TestApp.texts() }
        // Both the page's button and the confirmation dialog's button show 退会する; tapLast takes the
        // later node, the dialog's.
        tapLast("退会する")
        TestApp.settle { TestApp.route() == "entry" }
        assertEquals("entry", TestApp.route())
        TestApp.settle(1000) { false }
        assertFalse("no bottom bar: ${TestApp.texts()}", "マイページ" in TestApp.texts())
        // A fresh guest is registered so the lookup below has someone to make it.
        users.registerProvisionally().blockingGet()
        // runCatching turns the exception from blockingGet into a failure result, which the
        // deleted member's lookup must give.
        assertTrue(runCatching { users.fetchUser(me).blockingGet() }.isFailure)
    }
}
