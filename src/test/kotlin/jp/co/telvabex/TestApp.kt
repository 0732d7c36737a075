package jp.co.telvabex

import android.graphics.Bitmap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.test.core.app.ActivityScenario
import androidx.compose.ui.platform.AndroidUiDispatcher
import android.os.Looper
import jp.co.telvabex.state.store
import org.robolectric.Shadows.shadowOf
import androidx.test.core.app.ApplicationProvider
import jp.co.telvabex.model.dataclass.generic.AWSStorageDataClass
import jp.co.telvabex.model.dataclass.post.PostImageDataClass
import jp.co.telvabex.repository.AuthRepositoryImpl
import jp.co.telvabex.repository.localdb.AppDatabase
import jp.co.telvabex.repository.webapi.HttpClient
import jp.co.telvabex.repository.webapi.account_registration.AccountRegistrationApi
import jp.co.telvabex.repository.webapi.top.PostsApi
import jp.co.telvabex.usecase.PostUsecaseImpl
import jp.co.telvabex.usecase.StorageUploadUsecaseImpl
import jp.co.telvabex.usecase.UserUsecaseImpl
import loupe.stubs.FakeAndroidKeyStore
import loupe.stubs.StubServer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/** The app's process as a device would have it, against the stubs/ API started in-process. */
object TestApp {
    fun start(): StubServer {
        FakeAndroidKeyStore.install()
        MainActivity.sharedContext = ApplicationProvider.getApplicationContext()
        // each test has its own application: drop the database the previous one opened
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        return StubServer.start().also { HttpClient.baseUrl = it.baseUrl }
    }

    /** The code the sign-in service would have texted to the phone. */
    fun pincode(server: StubServer, phoneNumber: String): String = OkHttpClient().newCall(
        Request.Builder().url("${server.baseUrl}/stub/pincode?phone_number=$phoneNumber").build()
    ).execute().use { JSONObject(it.body!!.string()).getString("code") }

    /** A guest who signed in by SMS and registered as a member; gives its user id. */
    fun member(server: StubServer, phoneNumber: String, customId: String): String {
        val users = UserUsecaseImpl()
        users.registerProvisionally().blockingGet()
        val auth = AuthRepositoryImpl()
        auth.requestPincode(phoneNumber).blockingGet()
        auth.loginWithPhoneNumber(phoneNumber, pincode(server, phoneNumber)).blockingGet()
        users.updateRegistration(
            AccountRegistrationApi.Put.Request(
                AccountRegistrationApi.Put.Request.MembershipData(users.guestId().blockingGet(), "nick $customId", customId, "no_answer", "1990-01-01")
            )
        ).blockingGet()
        return users.myUid().blockingGet()
    }

    /** A post with one uploaded image, as the create page sends it. */
    fun post(caption: String, categories: List<Int> = listOf(1), latitude: Double = 35.68, longitude: Double = 139.75) {
        val storage = StorageUploadUsecaseImpl()
        val (key, size) = storage.uploadImageToS3(
            storage.fetchS3SignedUrl().blockingGet(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        ).blockingGet()
        val image = PostImageDataClass(null, AWSStorageDataClass(key, "store", AWSStorageDataClass.MetaData(size, "image.jpg", "image/jpeg")), 1)
        PostUsecaseImpl().createPost(
            PostsApi.Post.Request(PostsApi.Post.Request.Data(caption, latitude, longitude, categories, listOf(image)))
        ).blockingGet()
    }

    /**
     * The rule for tests through MainActivity: the screens' coroutines run on the main thread as on a device
     * (a rule's own test dispatcher would run them on the Rx threads that launch them).
     */
    @OptIn(ExperimentalTestApi::class)
    fun composeRule() = createEmptyComposeRule(AndroidUiDispatcher.Main)

    lateinit var activity: MainActivity

    /** Starts MainActivity as the launcher icon does and lets the launcher lead on; gives the route it led to. */
    fun launch(rule: ComposeTestRule): String? {
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity = it }
        settle(rule, 30_000) { route().let { it != null && it != "launcher" } }
        settle(rule, 300) { false }
        return route()
    }

    /** Taps what shows [text], as a finger would. */
    fun tap(rule: ComposeTestRule, text: String, substring: Boolean = false) {
        rule.onNodeWithText(text, substring).performSemanticsAction(SemanticsActions.OnClick)
        settle(rule, 300) { false }
    }

    /** Runs the main looper and the frames until [done] or [millis] pass (Rx answers arrive on their own threads). */
    fun settle(rule: ComposeTestRule, millis: Long = 10_000, done: () -> Boolean) {
        val until = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            rule.mainClock.advanceTimeBy(16)
            Thread.sleep(5)
        }
    }

    fun route(): String? = store.state.rootNav?.currentDestination?.route

    /** Every text the screen shows. */
    fun texts(rule: ComposeTestRule): List<String> = rule.onAllNodes(isRoot()).fetchSemanticsNodes().flatMap { root ->
        generateSequence(listOf(root)) { nodes -> nodes.flatMap { it.children }.ifEmpty { null } }.flatten()
    }.flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
}
