package jp.co.telvabex

import android.graphics.Bitmap
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.view.inspector.WindowInspector
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ActivityScenario
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import jp.co.telvabex.state.AppState
import jp.co.telvabex.state.Store
import jp.co.telvabex.state.store
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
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
    /**
     * Sets up what member(), post() and launch() run against, so call it first in each test.
     */
    fun start(): StubServer {
        FakeAndroidKeyStore.install()
        MainActivity.sharedContext = ApplicationProvider.getApplicationContext()
        // each test has its own application: drop the database the previous one opened
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // ... its activity and the store its screens held; the activity starts with the looper's frames at once
        scenario?.let { runCatching { it.close() } }
        // store is one object for the whole JVM, so its state and listeners from the previous test
        // are reset. The field names must match Store's own.
        Store::class.java.getDeclaredField("state").apply { isAccessible = true }.set(store, AppState())
        (Store::class.java.getDeclaredField("listeners").apply { isAccessible = true }.get(store) as MutableList<*>).clear()
        // launch() pauses the choreographer again once the activity is up.
        ShadowChoreographer.setPaused(false)
        // Robolectric gives each test a new Choreographer; Compose's main dispatcher keeps the first one's: hand it over
        val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        // The scheduled flags are cleared so the dispatcher books its next frame on the new
        // Choreographer instead of waiting on one booked with the old.
        for ((holder, name, value) in listOf(
            Triple(main, "choreographer", Choreographer.getInstance()), Triple(main.frameClock, "choreographer", Choreographer.getInstance()),
            Triple(main, "scheduledFrameDispatch", false), Triple(main, "scheduledTrampolineDispatch", false)
        )) holder.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(holder, value)
        // HttpClient points at the stub before any request is made.
        return StubServer.start().also { HttpClient.baseUrl = it.baseUrl }
    }

    /** The code the sign-in service would have texted to the phone. */
    fun pincode(server: StubServer, phoneNumber: String): String = OkHttpClient().newCall(
        Request.Builder().url("${server.baseUrl}/stub/pincode?phone_number=$phoneNumber").build()
    ).execute().use { JSONObject(it.body!!.string()).getString("code") }

    /** The reports the stubs/ server holds (it has no API to read them). */
    @Suppress("UNCHECKED_CAST")
    fun reports(server: StubServer) = StubServer::class.java.getDeclaredField("state").apply { isAccessible = true }.get(server)
        .let { it.javaClass.getMethod("getReports").invoke(it) as List<Map<String, Any?>> }.toList()

    /** A guest who signed in by SMS and registered as a member; gives its user id. */
    fun member(server: StubServer, phoneNumber: String, customId: String): String {
        val users = UserUsecaseImpl()
        // Order matters. The provisional guest comes first, and its id is reused in the membership
        // data after the SMS login.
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
        // The returned key and size go into the image metadata, so the post refers to what was
        // actually uploaded.
        val (key, size) = storage.uploadImageToS3(
            storage.fetchS3SignedUrl().blockingGet(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        ).blockingGet()
        val image = PostImageDataClass(null, AWSStorageDataClass(key, "store", AWSStorageDataClass.MetaData(size, "image.jpg", "image/jpeg")), 1)
        PostUsecaseImpl().createPost(
            PostsApi.Post.Request(PostsApi.Post.Request.Data(caption, latitude, longitude, categories, listOf(image)))
        ).blockingGet()
    }

    /**
     * Set by launch(); reading it before any launch throws UninitializedPropertyAccessException.
     */
    lateinit var activity: MainActivity
    private var scenario: ActivityScenario<MainActivity>? = null

    /** Starts MainActivity as the launcher icon does and lets the launcher lead on; gives the route it led to. */
    fun launch(): String? {
        // Kept so the next start() can close this activity.
        scenario = ActivityScenario.launch(MainActivity::class.java).onActivity { activity = it }
        // frames come every 16 ms as on a device, not at once on each idle (the screens' endless animations)
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        // Waits up to 30 s for the launcher to hand over to another route, then 300 ms more for
        // that screen. The result can still be "launcher" or null if the hand-over never happens.
        settle(30_000) { route().let { it != null && it != "launcher" } }
        settle(300) { false }
        return route()
    }

    /** Taps what shows [text] (or, with [description], the icon so described), as a finger would. */
    fun tap(text: String, description: Boolean = false) {
        val key = if (description) SemanticsProperties.ContentDescription else SemanticsProperties.Text
        // Only whole texts match. The click goes to the nearest clickable ancestor of the matched
        // node; if there is none, first() throws NoSuchElementException.
        val node = nodes().firstOrNull { n -> n.config.getOrNull(key).orEmpty().any { it.toString() == text } }
            ?: throw AssertionError("nothing shows $text among ${texts()}")
        generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        settle(300) { false }
    }

    /** Types [text] into the [index]th text field on the screen. */
    fun type(text: String, index: Int = 0) {
        // index counts only editable nodes, in tree order; an index that is too large throws.
        nodes().filter { SemanticsActions.SetText in it.config }[index].config[SemanticsActions.SetText].action!!
            .invoke(AnnotatedString(text))
        settle(300) { false }
    }

    /**
     * Runs the main looper and its frames until [done] or [millis] pass (Rx answers arrive on their own threads);
     * lays the screen out as a device's drawing would.
     */
    fun settle(millis: Long = 10_000, done: () -> Boolean) {
        // The bound is wall-clock time. Each pass checks done, advances the looper by one 16 ms
        // frame, and lays out every Compose view. It then sleeps 5 ms so answers from other
        // threads can post.
        val until = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            composeViews().forEach { it.measureAndLayoutForTest() }
            Thread.sleep(5)
        }
    }

    /**
     * Null until the root NavController is in the store.
     */
    fun route(): String? = store.state.rootNav?.currentDestination?.route

    /** Every semantics node of every window (the activity's, dialogs', popups'). */
    fun nodes(): List<SemanticsNode> = composeViews().flatMap { view ->
            generateSequence(listOf(view.semanticsOwner.unmergedRootSemanticsNode)) { nodes ->
                nodes.flatMap { it.children }.ifEmpty { null }
            }.flatten()
        }

    /**
     * Only views still attached count, so closed dialogs and popups are skipped.
     */
    private fun composeViews(): List<ViewRootForTest> =
        WindowInspector.getGlobalWindowViews().flatMap { composeViews(it) }.filter { it.view.isAttachedToWindow }

    private fun composeViews(view: View): List<ViewRootForTest> = if (view is ViewRootForTest) listOf(view)
    else (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { composeViews(group.getChildAt(it)) } }.orEmpty()

    /** Every text the screen shows. */
    fun texts(): List<String> = nodes().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
}
