/*
 * Drives the area address page and the area confirm page through their view models and the address
 * page's closures, called directly, against the stub server. The first test searches addresses by
 * zip code and by text within a prefecture, and checks that an empty keyword does nothing. The
 * second follows `putArea` through three steps: creating an area, changing only its name and
 * radius while it is locked, and replacing it entirely after the server's changeable date is moved
 * into the past by reflection. Asynchronous results are awaited with `waitFor`, which idles the
 * main looper between checks.
 */
package jp.co.telvabex.presenter.page.route.area

import android.os.Looper
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import io.reactivex.rxjava3.disposables.CompositeDisposable
import jp.co.telvabex.TestApp
import jp.co.telvabex.model.dataclass.generic.AreaClassAdapter
import jp.co.telvabex.model.dataclass.generic.AreaDataClass
import jp.co.telvabex.presenter.page.route.area.address.AreaAddressPageAreaAddressPageClosure3x1x2x1x4x2x1
import jp.co.telvabex.presenter.page.route.area.address.AreaAddressPageAreaAddressPageClosure3x1x2x1x4x2x2
import jp.co.telvabex.presenter.page.route.area.address.AreaAddressPageAreaAddressPageClosure3x1x2x1x4x2x4
import jp.co.telvabex.presenter.page.route.area.address.AreaAddressPageViewModel
import jp.co.telvabex.presenter.page.route.area.address.State
import jp.co.telvabex.presenter.page.route.area.confirm.AreaConfirmPageViewModel
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store
import jp.co.telvabex.usecase.AreaUsecaseImpl
import jp.co.telvabex.usecase.UserUsecaseImpl
import loupe.stubs.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AreaPagesTest {
    private lateinit var server: StubServer
    /**
     * Collects the subscriptions the closures start; it is disposed in tearDown before the server
     * stops.
     */
    private val disposable = CompositeDisposable()
    /**
     * A do-nothing FocusManager, since the closure that picks an address needs one.
     */
    private val focus = object : FocusManager {
        override fun clearFocus(force: Boolean) {}
        override fun moveFocus(focusDirection: FocusDirection) = false
    }

    @Before
    fun setUp() {
        server = TestApp.start()
    }

    @After
    fun tearDown() {
        disposable.dispose()
        server.stop()
    }

    /**
     * Polls `done`, idling the main looper on each pass so main-thread callbacks run, for at most
     * `millis`. On timeout it returns quietly, and the assertion that follows reports the failure.
     */
    private fun waitFor(millis: Long = 10_000, done: () -> Boolean) {
        val until = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun addressIsFoundByZipCodeOrByTextWithinThePrefecture() {
        // The searches run as a provisionally registered guest.
        UserUsecaseImpl().registerProvisionally().blockingGet()
        val model = AreaAddressPageViewModel()
        val state = State()

        // zip code: the candidates, then the chosen one fills the area
        AreaAddressPageAreaAddressPageClosure3x1x2x1x4x2x1(state, model, disposable)("1600")
        waitFor { state.addresses.isNotEmpty() }
        assertEquals(listOf("新宿"), state.addresses.map { it.town })
        AreaAddressPageAreaAddressPageClosure3x1x2x1x4x2x2(focus, state)(state.addresses.single())
        // Picking the candidate fills zipcode, city and radius type into the area and makes the
        // address fields read-only.
        assertEquals(listOf("1600022", "新宿区", "up_to_1000"), listOf(state.area.zipcode, state.area.city, state.area.radiusType))
        assertTrue(state.readOnly)

        // text: only within the chosen prefecture
        val byText = State().apply { area = AreaDataClass(prefecture = "大阪府") }
        AreaAddressPageAreaAddressPageClosure3x1x2x1x4x2x4(byText, model, disposable)("梅田")
        waitFor { byText.addresses.isNotEmpty() }
        assertEquals(listOf("大阪市北区"), byText.addresses.map { it.city })
        // The same keyword with a different prefecture finds nothing, which shows that the search
        // is limited to the prefecture.
        assertEquals(emptyList<Any>(), model.fetchMapAddresses("梅田", "東京都").blockingGet())

        // an empty keyword finds nothing and shows no error
        store.dispatch(Action.DismissDialog)
        AreaAddressPageAreaAddressPageClosure3x1x2x1x4x2x1(state, model, disposable)("")
        // There is no result to wait for, so this only runs the looper for 500 ms.
        waitFor(500) { false }
        assertEquals("", state.zipcodeKeyword)
        assertFalse(store.state.showingDialog)
    }

    @Test
    fun confirmCreatesAnAreaThenChangesOnlyItsRadiusUntilItMayBeEdited() {
        TestApp.member(server, "09066667777", "areauser")
        val model = AreaConfirmPageViewModel()
        // single() throws unless exactly one area is stored, so each putArea below must leave
        // exactly one local area.
        fun local() = AreaClassAdapter.fromAreaEntity(model.readAreas().blockingGet().single())

        model.putArea(
            AreaDataClass(
                latitude = 35.6905, longitude = 139.7004, experience = "over_1_year", zipcode = "1600022", prefecture = "東京都",
                city = "新宿区", town = "新宿", name = "職場", radius = 800, relationType = "work_location", radiusType = "up_to_1000"
            )
        ).blockingGet()
        val created = local()
        assertEquals(listOf("職場", "新宿区"), listOf(created.name, created.city))
        // The new area also becomes the current area id.
        assertEquals(created.id, AreaUsecaseImpl().areaId())
        assertFalse(created.isEditable())

        // within 30 days only the name and the radius change
        model.putArea(created.copy(name = "会社", city = "渋谷区", radius = 1000)).blockingGet()
        val resized = local()
        // The name and radius take the new values, but the city stays "新宿区" although "渋谷区" was
        // sent.
        assertEquals(listOf<Any?>("会社", "新宿区", 1000), listOf(resized.name, resized.city, resized.radius))

        // once the changeable date has passed, the whole area is replaced (under a new id)
        ageServerArea(resized.id!!)
        // A past changeableDate makes the local copy editable, and together with the aged server
        // area the whole address is replaced.
        model.putArea(
            resized.copy(changeableDate = "2020/01/01 00:00:00", zipcode = "1500002", city = "渋谷区", town = "渋谷", latitude = 35.6595, longitude = 139.7005)
        ).blockingGet()
        val moved = local()
        assertEquals(listOf("渋谷区", "渋谷"), listOf(moved.city, moved.town))
        // The replacement has a new id, and the current area id follows it.
        assertNotEquals(resized.id, moved.id)
        assertEquals(moved.id, AreaUsecaseImpl().areaId())
    }

    /** Moves the stub server's changeable date of an area into the past, as 30 days would. */
    @Suppress("UNCHECKED_CAST")
    private fun ageServerArea(id: Int) {
        // Reads StubServer's private `state`, looks up the area in the map returned by its
        // `getAreas` by id (getValue throws if the id is absent), and sets that area's
        // `changeable` field to 0.
        val state = StubServer::class.java.getDeclaredField("state").apply { isAccessible = true }.get(server)
        val area = (state.javaClass.getMethod("getAreas").invoke(state) as Map<Int, Any>).getValue(id)
        area.javaClass.getDeclaredField("changeable").apply { isAccessible = true }.setLong(area, 0L)
    }
}
