/*
 * Tests the membership register view model and the withdrawal flow against the stub server.
 * Registration checks whether a custom ID is already taken and returns the validation message for
 * one input step at a time. Withdrawal chains `deleteMe` with sign-out and then checks that the
 * membership, the local areas and the token are all gone. Once withdrawn, fetching the former user
 * fails even for a new guest.
 */
package jp.co.telvabex.presenter.page.route.membership

import androidx.test.core.app.ApplicationProvider
import io.reactivex.rxjava3.disposables.CompositeDisposable
import jp.co.telvabex.TestApp
import jp.co.telvabex.enumclass.RegistrationInputType
import jp.co.telvabex.model.dataclass.generic.AreaDataClass
import jp.co.telvabex.model.dataclass.generic.MembershipDataClass
import jp.co.telvabex.presenter.page.route.membership.register.RegisterMembershipPageViewModel
import jp.co.telvabex.presenter.page.route.membership.withdrawal.AuthViewModel
import jp.co.telvabex.presenter.page.route.membership.withdrawal.WithdrawalMembershipPageViewModel
import jp.co.telvabex.repository.AuthRepositoryImpl
import jp.co.telvabex.repository.ProfileRepositoryImpl
import jp.co.telvabex.repository.webapi.top.AreasApi
import jp.co.telvabex.usecase.AreaUsecaseImpl
import jp.co.telvabex.usecase.UserUsecaseImpl
import loupe.stubs.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MembershipPagesTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = TestApp.start()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun customIdTakenOrFreeAndTheRequiredFieldsStepByStep() {
        TestApp.member(server, "09032220001", "taken01")
        UserUsecaseImpl().registerProvisionally().blockingGet() // another device's guest registers
        val model = RegisterMembershipPageViewModel()
        // The stored ID is "taken01", so the check matches it regardless of letter case.
        assertTrue(model.verifyExistingCustomId("TAKEN01").blockingGet())
        assertFalse(model.verifyExistingCustomId("free01").blockingGet())

        // The whole record is validated, but only the message for the given step is returned, so a
        // missing nickname does not show on the birthday step.
        fun message(m: MembershipDataClass, step: RegistrationInputType) = model.validationMessage(model.validateRegistration(m), step)
        assertEquals("生年月日を入力してください。", message(MembershipDataClass(), RegistrationInputType.Birthday))
        // A birthday in 2020 makes the user younger than 18.
        assertEquals("18歳未満の方は登録できません", message(MembershipDataClass(birthday = "2020-01-01"), RegistrationInputType.Birthday))
        val born = MembershipDataClass(birthday = "1990-01-01", sex = "female")
        assertEquals("", message(born, RegistrationInputType.Birthday))
        assertEquals("ニックネームを入力してください。", message(born, RegistrationInputType.Nickname))
        assertEquals("アカウントIDを入力してください。", message(born.copy(nickname = "nick"), RegistrationInputType.AccountId))
        // An ID starting with an underscore is refused for its first character.
        assertEquals("先頭は英数字を使用してください。", message(born.copy(nickname = "nick", customId = "_abc"), RegistrationInputType.AccountId))
        assertEquals("", message(born.copy(nickname = "nick", customId = "free01"), RegistrationInputType.AccountId))
    }

    @Test
    fun withdrawalRemovesTheMemberItsAreasAndItsTokens() {
        val uid = TestApp.member(server, "09032220002", "leaver")
        val areas = AreaUsecaseImpl()
        // An area is created so its removal by withdrawal can be checked.
        areas.createArea(
            AreasApi.Post.Request(AreaDataClass(latitude = 35.68, longitude = 139.75, experience = "no_answer", name = "家", radius = 1000, relationType = "residence", radiusType = "up_to_1000"))
        ).blockingGet()
        assertEquals(uid, ProfileRepositoryImpl().membership().blockingGet().value?.uid)

        // the confirm button of the withdrawal page
        WithdrawalMembershipPageViewModel().deleteMe().ignoreElement()
            .andThen(AuthViewModel.getInstance(ApplicationProvider.getApplicationContext()).signOutDisposable(CompositeDisposable()))
            .blockingAwait()
        assertNull(ProfileRepositoryImpl().membership().blockingGet().value)
        assertTrue(areas.readAreaEntities().blockingGet().isEmpty())
        assertNull(AuthRepositoryImpl().token().blockingGet().value)

        // A new guest is needed to make the call; the withdrawn uid can no longer be fetched.
        UserUsecaseImpl().registerProvisionally().blockingGet()
        assertTrue(runCatching { UserUsecaseImpl().fetchUser(uid).blockingGet() }.isFailure)
    }
}
