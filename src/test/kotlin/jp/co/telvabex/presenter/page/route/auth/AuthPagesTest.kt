/*
 * Tests the phone-number and login view models against the stub server. `validate` returns one
 * message per failed rule and an empty string when the number passes. The login tests follow the
 * order the page uses: requestPincode, login with the code read from the server by
 * `TestApp.pincode`, fetchProfile and then nextRoutePath. They then check the stored tokens and
 * membership.
 */
package jp.co.telvabex.presenter.page.route.auth

import jp.co.telvabex.TestApp
import jp.co.telvabex.enumclass.EntryType
import jp.co.telvabex.presenter.page.route.auth.login.AuthLoginPageViewModel
import jp.co.telvabex.presenter.page.route.auth.phone_number.AuthPhoneNumberPageViewModel
import jp.co.telvabex.repository.AuthRepositoryImpl
import jp.co.telvabex.repository.ProfileRepositoryImpl
import jp.co.telvabex.usecase.UserUsecaseImpl
import loupe.stubs.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthPagesTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = TestApp.start()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun phoneNumberIsElevenDigitsStartingWithZero() {
        val model = AuthPhoneNumberPageViewModel()
        assertEquals("電話番号を入力してください", model.validate(""))
        // Ten digits trip the length check.
        assertEquals("電話番号の桁数を確認してください", model.validate("0901234567"))
        // Eleven digits that start with 1 pass the length check but fail the prefix check.
        assertEquals("有効な電話番号を入力してください", model.validate("19012345678"))
        assertEquals("", model.validate("09012345678"))
        assertEquals("", model.validate("99700000000"))
    }

    @Test
    fun wrongCodeIsRefusedAndANewPhoneGoesOnToRegistration() {
        UserUsecaseImpl().registerProvisionally().blockingGet()
        val guestId = ProfileRepositoryImpl().guestId().blockingGet()
        val model = AuthLoginPageViewModel("09033334444")
        model.requestPincode().blockingGet()

        // runCatching turns the throw from blockingGet into a failure result; after the wrong
        // code, no access token is stored.
        assertTrue(runCatching { model.login("000000").blockingGet() }.isFailure)
        assertNull(AuthRepositoryImpl().accessToken())

        // The code the stub server actually issued for this number lets login succeed.
        model.login(TestApp.pincode(server, "09033334444")).blockingGet()
        assertEquals("guest", model.fetchProfile().blockingGet().entryType)
        // A number with no member goes to registration, with the number carried in the query.
        assertEquals("membership/register/?phone_number=09033334444", model.nextRoutePath().blockingGet())
        // the device's guest stays, for the registration to take over
        val membership = ProfileRepositoryImpl().membership().blockingGet().value
        assertEquals(guestId to EntryType.GUEST.rawValue, membership?.uid to membership?.entryType)
    }

    @Test
    fun memberSigningInOnAnotherDeviceBecomesTheLocalMemberAndGoesOn() {
        // TestApp.member returns the uid of the member it creates.
        val uid = TestApp.member(server, "09055556666", "member1")
        // another device: a new guest, no member tokens
        ProfileRepositoryImpl().deleteMembership().blockingGet()
        AuthRepositoryImpl().setAccessToken("")
        UserUsecaseImpl().registerProvisionally().blockingGet()

        val model = AuthLoginPageViewModel("09055556666", redirect = "settings")
        model.requestPincode().blockingGet()
        model.login(TestApp.pincode(server, "09055556666")).blockingGet()
        model.fetchProfile().blockingGet()
        // When a redirect is given, nextRoutePath returns it instead of a registration path.
        assertEquals("settings", model.nextRoutePath().blockingGet())
        val membership = ProfileRepositoryImpl().membership().blockingGet().value
        // After sign-in, the local membership holds the member's uid with the authed entry type.
        assertEquals(uid to EntryType.AUTHED.rawValue, membership?.uid to membership?.entryType)
    }
}
