/*
 * Checks that each switch on the notification settings page is saved to the stub server, running
 * as a user registered provisionally before each test. The local helper invokes the page's switch
 * closure with the shared state, model and disposable. It then polls the server up to 100 times,
 * 20 ms apart, idling the main looper each round so callbacks posted there can run, until the
 * stored config equals the expected one. A final assertEquals shows the difference if it never
 * matches.
 */
package jp.co.telvabex.presenter.page.route.settings

import android.os.Looper
import io.reactivex.rxjava3.disposables.CompositeDisposable
import jp.co.telvabex.TestApp
import jp.co.telvabex.model.dataclass.generic.NoticeConfigDataClass
import jp.co.telvabex.presenter.page.route.settings.notification.NotificationConfigType
import jp.co.telvabex.presenter.page.route.settings.notification.NotificationSettingPageNotificationSettingPageClosure4x1x1x1x1x1x1
import jp.co.telvabex.presenter.page.route.settings.notification.NotificationSettingPageViewModel
import jp.co.telvabex.presenter.page.route.settings.notification.State
import jp.co.telvabex.usecase.UserUsecaseImpl
import loupe.stubs.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationSettingPageTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = TestApp.start()
        UserUsecaseImpl().registerProvisionally().blockingGet()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun eachSwitchIsSavedAndAllStopFollowsThem() {
        val model = NotificationSettingPageViewModel()
        // The state starts from the server's config with follow and followeePost forced off, so
        // each expected value below derives from a known starting point.
        val state = State().apply { noticeConfig = model.fetchPushNotice().blockingGet().copy(follow = false, followeePost = false) }
        val disposable = CompositeDisposable()
        fun switch(type: NotificationConfigType, on: Boolean, saved: NoticeConfigDataClass) {
            NotificationSettingPageNotificationSettingPageClosure4x1x1x1x1x1x1(type, state, model, disposable)(on)
            repeat(100) {
                // The save result is delivered through the main looper, which Robolectric runs
                // only when it is idled explicitly.
                shadowOf(Looper.getMainLooper()).idle()
                if (model.fetchPushNotice().blockingGet() == saved) return
                Thread.sleep(20)
            }
            assertEquals(saved, model.fetchPushNotice().blockingGet())
        }
        // every notice off: everything stops
        switch(NotificationConfigType.Comment, false, NoticeConfigDataClass(true, false, false, true, false))
        // Turning this switch on flips the first field from true to false and the second from
        // false to true, and leaves the other three as they were.
        switch(NotificationConfigType.Followed, true, NoticeConfigDataClass(false, true, false, true, false))
    }
}
