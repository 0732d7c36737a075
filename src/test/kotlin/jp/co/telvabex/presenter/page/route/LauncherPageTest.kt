/*
 * Checks which route the launcher page leads to for each starting user state. The states are a new
 * device, a provisional guest without an area, a member with an area, and a member whose token has
 * expired and whose refresh fails. Each test prepares that state through the use cases against the
 * stub server, then calls `launch()`. `launch()` hosts `LauncherPage` in a NavHost whose other
 * destinations are empty and advances the replaced computation scheduler past the splash's three
 * seconds. It then idles the main looper until the route leaves "launcher".
 */
package jp.co.telvabex.presenter.page.route

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import java.util.Date
import java.util.concurrent.TimeUnit
import jp.co.telvabex.TestApp
import jp.co.telvabex.model.dataclass.generic.AreaDataClass
import jp.co.telvabex.repository.SharedPreferenceRepositoryImpl
import jp.co.telvabex.repository.webapi.top.AreasApi
import jp.co.telvabex.usecase.AreaUsecaseImpl
import jp.co.telvabex.usecase.UserUsecaseImpl
import loupe.stubs.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LauncherPageTest {
    private lateinit var server: StubServer
    /**
     * A TestScheduler moves its time only when advanceTimeBy is called, so the splash delay passes
     * at once.
     */
    private val clock = TestScheduler()

    @Before
    fun setUp() {
        server = TestApp.start()
        // Installed before any launch, so the splash's timer is created on `clock`; tearDown
        // resets the plugins for other tests.
        RxJavaPlugins.setComputationSchedulerHandler { clock } // the splash's timer
    }

    @After
    fun tearDown() {
        // Resetting first removes the scheduler override even when stopping the server throws.
        RxJavaPlugins.reset()
        server.stop()
    }

    /** Shows the launcher among its outcomes, lets the splash's three seconds pass and gives the route it goes on to. */
    private fun launch(): String? {
        // Assigned inside composition, so it is only read after setContent has run.
        lateinit var nav: NavHostController
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            nav = rememberNavController()
            NavHost(nav, "launcher") {
                composable("launcher") { LauncherPage(nav) }
                // Empty destinations let navigate succeed, so the test can read the route it
                // reached.
                listOf("entry", "area/address", "tab/home", "tab/notification", "auth/phone_number").forEach { composable(it) {} }
            }
        }
        // Runs the first composition and its effects, so the splash timer is already scheduled on
        // `clock` when time is advanced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        clock.advanceTimeBy(3, TimeUnit.SECONDS)
        // The next route can arrive after further asynchronous work, so the loop keeps idling the
        // looper every 20 ms. It gives up after 10 seconds of real time and then returns whatever
        // route is current, which may still be "launcher".
        val until = System.currentTimeMillis() + 10_000
        while (nav.currentDestination?.route == "launcher" && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        return nav.currentDestination?.route
    }

    private fun member(phoneNumber: String) {
        // The second argument is "u" plus the number, cut to 10 characters: "u09010101010" becomes
        // "u090101010".
        TestApp.member(server, phoneNumber, "u$phoneNumber".take(10))
        // Creating an area makes the member one with an area, so the launcher can go home.
        AreaUsecaseImpl().createArea(
            AreasApi.Post.Request(AreaDataClass(latitude = 35.68, longitude = 139.76, experience = "no_answer", name = "家", radius = 1000, relationType = "residence"))
        ).blockingGet()
    }

    @Test
    fun newUserGoesToEntry() = assertEquals("entry", launch())

    @Test
    fun guestWithoutAreaGoesToAreaSetting() {
        UserUsecaseImpl().registerProvisionally().blockingGet()
        assertEquals("area/address", launch())
    }

    @Test
    fun memberWithAreaGoesHome() {
        member("09010101010")
        assertEquals("tab/home", launch())
    }

    @Test
    fun expiredMemberWhoseRefreshFailsSignsInAgain() {
        member("09020202020")
        SharedPreferenceRepositoryImpl().apply {
            // An expiry one second after the epoch is always past, and the replaced refresh token
            // is expected to fail, which sends the user to phone-number sign-in.
            expiresAt = Date(1000)
            refreshToken = "revoked"
        }
        assertEquals("auth/phone_number", launch())
    }
}
