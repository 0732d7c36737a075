/*
 * Runs the app's start flows through MainActivity on Robolectric and checks where each one leads:
 * the route reached, the texts shown and what the data layer holds afterwards. Every test class
 * extends StartJob, which starts the stub server before the test and stops it after. A test
 * launches, then taps and types on Compose semantics nodes through TestApp, handing TestApp.settle
 * the condition each step waits on. The private helpers search that semantics tree by text, and
 * answering points HttpClient at a local server that gives one fixed reply.
 */
package jp.co.telvabex.jobs

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import jp.co.telvabex.TestApp
import jp.co.telvabex.model.dataclass.generic.AreaDataClass
import jp.co.telvabex.repository.AuthRepositoryImpl
import jp.co.telvabex.repository.webapi.HttpClient
import jp.co.telvabex.repository.webapi.top.AreasApi
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store
import jp.co.telvabex.usecase.AreaUsecaseImpl
import jp.co.telvabex.usecase.ProfileUsecaseImpl
import jp.co.telvabex.usecase.UserUsecaseImpl
import jp.co.telvabex.util.extension.URLEncode
import loupe.stubs.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The start jobs through MainActivity: entry, a guest's area, SMS sign-in, the guest's invitation, server states, web
// pages. One class a test: a second launch in one JVM finds Compose's main dispatcher stalled (Robolectric empties the
// main looper between tests), so each job runs in its own JVM.

abstract class StartJob {
    /**
     * Kept so tearDown can stop it; the sign-in test also passes it to TestApp.pincode to read the
     * code a real service would text.
     */
    lateinit var server: StubServer

    @Before
    fun setUp() { server = TestApp.start() }

    @After
    fun tearDown() = server.stop()
}

/**
 * Substring match over every text TestApp.texts returns, so shows("アカウントを") already holds once
 * "アカウントを\n登録しましょう" is on screen.
 */
private fun shows(text: String) = TestApp.texts().any { it.contains(text) }

/** Taps the [index]th node showing [text] (both pulldowns show the same placeholder). */
private fun tapNth(text: String, index: Int) {
    // Keeps the nodes with a Text entry equal to text and takes the one at index. It then walks up
    // from that node through its parents to the first one carrying OnClick, because the text node
    // itself may not be clickable. A missing index throws IndexOutOfBoundsException, and a chain
    // with no clickable node throws NoSuchElementException.
    TestApp.nodes().filter { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }[index]
        .let { node -> generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config } }
        .config[SemanticsActions.OnClick].action!!.invoke()
    // The condition never holds, so settle is given no early way out after the tap.
    TestApp.settle(500) { false }
}

/** An API that answers every call with [status] and [body] (the stubs/ server has no such state). */
private fun answering(status: Int, body: String): HttpServer =
    HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { ex ->
            ex.responseHeaders.set("Content-Type", "application/json")
            // The length given is the UTF-8 byte count, not the character count, because bodies
            // hold Japanese: "定" is one character but three bytes.
            ex.sendResponseHeaders(status, body.toByteArray().size.toLong())
            ex.responseBody.use { it.write(body.toByteArray()) }
        }
        start()
        // From here every API call in the test goes to this server until baseUrl is set again.
        HttpClient.baseUrl = "http://127.0.0.1:${address.port}"
    }

@RunWith(RobolectricTestRunner::class)
class StartJobsTest : StartJob() {
    @Test
    fun firstLaunchRegistersTheGuestAndGoesOnToTheArea() {
        assertEquals("entry", TestApp.launch())
        TestApp.tap("お住まいの都道府県と市区町村を選択する", description = true)
        TestApp.settle(3000) { TestApp.route() == "area/address" }
        assertEquals("area/address", TestApp.route())
        // The guest registration runs behind the entry page, so the test waits for its token
        // before fetching the profile.
        TestApp.settle { AuthRepositoryImpl().guestToken() != null }
        val guest = ProfileUsecaseImpl().fetchProfile().blockingGet()
        // The profile must be a guest's, and it must carry the same id that UserUsecaseImpl keeps
        // for the guest.
        assertEquals("guest" to UserUsecaseImpl().guestId().blockingGet(), guest.entryType to guest.id)
    }
}

@RunWith(RobolectricTestRunner::class)
class StartJobsBackTest : StartJob() {
    @Test
    fun backFromTheFirstPageLeavesTheApp() {
        assertEquals("entry", TestApp.launch())
        // the splash has faded out and the page has registered the guest
        TestApp.settle { "splash logo" !in TestApp.nodes().flatMap { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() } && !store.state.isLoading }
        TestApp.activity.onBackPressedDispatcher.onBackPressed() // to the splash under it, which must not lead on again
        TestApp.settle { TestApp.route() == "launcher" }
        // Waits for either outcome, so the assertion below gets the route as its message if the
        // splash led on instead of finishing.
        TestApp.settle { TestApp.activity.isFinishing || TestApp.route() != "launcher" }
        assertTrue(TestApp.route().toString(), TestApp.activity.isFinishing)
    }
}

@RunWith(RobolectricTestRunner::class)
class StartJobsAreaTest : StartJob() {
    @Test
    fun guestSetsAnAreaByZipCodeAndGoesHome() {
        // With a guest already registered, launch lands on area/address instead of entry.
        UserUsecaseImpl().registerProvisionally().blockingGet()
        assertEquals("area/address", TestApp.launch())
        TestApp.tap("同意して続ける")
        TestApp.type("1600")
        TestApp.settle { shows("1600022 新宿区新宿") }
        TestApp.tap("1600022 新宿区新宿")
        // Both pulldowns show this placeholder, so index 0 is the first pulldown.
        tapNth("選択してください", 0)
        TestApp.tap("住んでいるところ")
        // Index 0 again: the first pulldown now shows its choice, which leaves the second
        // pulldown's placeholder as the first match.
        tapNth("選択してください", 0)
        TestApp.tap("5年以上")
        TestApp.tap("nextButton", description = true)
        // The confirm route ends in a part that varies, so only its prefix is matched.
        TestApp.settle { TestApp.route()!!.startsWith("area/confirm/") }
        assertTrue(shows("〒160-0022") && shows("東京都新宿区新宿"))
        TestApp.type("自宅")
        TestApp.tap("決定", description = true)
        TestApp.settle { TestApp.route() == "tab/home" }
        assertEquals("tab/home", TestApp.route())
        val area = AreaUsecaseImpl().fetchAreas().blockingGet().single()
        // The typed name and the zip code's city come back as they were entered, and the two picks
        // come back as the codes residence and over_5_year.
        assertEquals(listOf("自宅", "新宿区", "residence", "over_5_year"), listOf(area.name, area.city, area.relationType, area.experience))
        assertEquals(area.id, AreaUsecaseImpl().areaId())
    }
}

@RunWith(RobolectricTestRunner::class)
class StartJobsSignInTest : StartJob() {
    @Test
    fun smsSignInHoldsTheTokensAndGoesOnToRegistration() {
        assertEquals("entry", TestApp.launch())
        TestApp.tap("地元を設定しないで使う")
        assertEquals("auth/phone_number", TestApp.route())
        TestApp.settle { TestApp.nodes().any { SemanticsActions.SetText in it.config } }
        TestApp.type("09012345678")
        TestApp.tap("次へ")
        TestApp.settle { TestApp.route() == "auth/login/{phone_number}" }
        assertTrue(shows("09012345678に送信された"))
        TestApp.settle { !shows("電話番号で認証") }
        // The stub keeps the code that the sign-in request made for this number, so the test reads
        // it back instead of getting an SMS.
        TestApp.type(TestApp.pincode(server, "09012345678"))
        TestApp.tap("認証")
        TestApp.settle { TestApp.route()!!.startsWith("membership/register") }
        // TestApp.route gives the route pattern with its placeholder, not the filled-in phone
        // number.
        assertEquals("membership/register/?phone_number={phone_number}", TestApp.route())
        assertNotNull(AuthRepositoryImpl().accessToken())
        assertEquals("guest", ProfileUsecaseImpl().fetchProfile().blockingGet().entryType)
    }
}

@RunWith(RobolectricTestRunner::class)
class StartJobsInvitationTest : StartJob() {
    @Test
    fun guestIsInvitedToRegisterAndGoesToSignIn() {
        UserUsecaseImpl().registerProvisionally().blockingGet()
        // An area on top of the guest makes launch go straight to tab/home.
        AreaUsecaseImpl().createArea(
            AreasApi.Post.Request(AreaDataClass(latitude = 35.68, longitude = 139.76, experience = "no_answer", name = "家", radius = 1000, relationType = "residence"))
        ).blockingGet()
        assertEquals("tab/home", TestApp.launch())
        TestApp.tap("お気に入り")
        TestApp.settle { shows("アカウントを") }
        assertTrue(shows("アカウントを\n登録しましょう"))
        TestApp.tap("アカウントを登録する")
        assertEquals("auth/phone_number/?redirect={redirect}", TestApp.route())
        assertTrue(shows("電話番号で認証"))
    }
}

@RunWith(RobolectricTestRunner::class)
class StartJobsServerStatesTest : StartJob() {
    @Test
    fun serverInMaintenanceLeadsToTheMaintenancePageAndOutdatedAppToTheUpdate() {
        // detail is itself a JSON string inside the body, and the page is expected to show its
        // reason and its retry-after after "再開予定：".
        val down = answering(503, """{"message":"Service Unavailable","status":503,"detail":"{\"reason\":\"定期メンテナンス中\",\"retry-after\":\"12/12 06:00\"}"}""")
        assertEquals("entry", TestApp.launch())
        TestApp.settle { shows("ただいまメンテナンス中です") }
        assertEquals("maintenance/?reason={reason_string}&retry_after={retry_after}", TestApp.route())
        assertTrue(shows("ただいまメンテナンス中です") && shows("定期メンテナンス中") && shows("再開予定：12/12 06:00"))
        // stop(0) stops at once, and the 426 server below then takes over HttpClient.baseUrl.
        down.stop(0)
        answering(426, """{"message":"Upgrade Required","status":426,"detail":""}""").also {
            // Entry is opened again, now with every call answered 426, and must lead to the update
            // page.
            store.dispatch(Action.Navigate("entry"))
            TestApp.settle { shows("アプリの更新が必要です") }
            it.stop(0)
        }
        assertTrue(shows("アプリの更新が必要です") && shows("Google Playへ"))
    }
}

@RunWith(RobolectricTestRunner::class)
class StartJobsWebPageTest : StartJob() {
    @Test
    fun termsOpenAsAWebPage() {
        UserUsecaseImpl().registerProvisionally().blockingGet()
        assertEquals("area/address", TestApp.launch())
        // The URL is encoded so that it travels as one route, which matches the pattern
        // https%3A%2F%2F{url} checked below.
        store.dispatch(Action.Navigate("https://webview.app.example/term/".URLEncode()))
        // Walks the view tree level by level from the decor view; ifEmpty(null) ends the sequence
        // at the first level with no children.
        fun webViews() = generateSequence(listOf<View>(TestApp.activity.window.decorView)) { views ->
            views.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null }
        }.flatten().filterIsInstance<WebView>().toList()
        TestApp.settle { webViews().isNotEmpty() }
        assertEquals("https%3A%2F%2F{url}", TestApp.route())
        val web = webViews().single()
        // The Robolectric shadow records the last URL the WebView was asked to load, and that must
        // be the terms URL before encoding.
        assertEquals("https://webview.app.example/term/", shadowOf(web).lastLoadedUrl)
    }
}
