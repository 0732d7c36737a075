/*
 * Steps `errorMessage` through each empty or wrong field in turn, fixing one at a time, because
 * each check is only reached once the ones before it pass. It then sends the inquiry as a
 * provisionally registered guest against the stub server, and an empty string from `errorMessage`
 * means the form is complete.
 */
package jp.co.telvabex.presenter.page.route.inquiry

import jp.co.telvabex.TestApp
import jp.co.telvabex.usecase.UserUsecaseImpl
import loupe.stubs.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InquiryPageTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = TestApp.start()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun fieldsAreCheckedInOrderThenTheInquiryIsSent() {
        val model = InquiryPageViewModel()
        val state = InquiryState()
        assertEquals("メールアドレスが入力されていません", model.errorMessage(state))
        state.email = "user@example.com"
        // The confirmation address is still empty, so the two addresses do not match.
        assertEquals("確認用メールアドレスと一致しません", model.errorMessage(state))
        state.email = "user@example"
        state.confirmationEmail = "user@example"
        // Matching addresses still fail when the domain has no dot, as in "user@example".
        assertEquals("メールアドレスに誤りがあるようです", model.errorMessage(state))
        state.email = "user@example.com"
        state.confirmationEmail = "user@example.com"
        assertEquals("項目が選択されていません", model.errorMessage(state))
        // Any entry clears the topic check; index 1 is used here.
        state.entry = model.entries[1]
        assertEquals("問い合わせ内容が入力されていません", model.errorMessage(state))
        state.body = "使い方を教えてください"
        assertEquals("", model.errorMessage(state))

        UserUsecaseImpl().registerProvisionally().blockingGet()
        // blockingGet throws if sending fails, which fails the test.
        model.sendInquiryRequest(state).blockingGet()
    }
}
