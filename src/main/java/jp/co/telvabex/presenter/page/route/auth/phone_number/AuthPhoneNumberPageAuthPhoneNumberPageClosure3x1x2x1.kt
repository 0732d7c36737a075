/*
 * Value-change callback that writes each new text from the field into SaveableState, where it is
 * held as Compose state.
 */
package jp.co.telvabex.presenter.page.route.auth.phone_number

internal class AuthPhoneNumberPageAuthPhoneNumberPageClosure3x1x2x1(
    private val saveableState: SaveableState,
) : (String) -> Unit {
    override fun invoke(it: String) {
        saveableState.phoneNumber = it
    }
}
