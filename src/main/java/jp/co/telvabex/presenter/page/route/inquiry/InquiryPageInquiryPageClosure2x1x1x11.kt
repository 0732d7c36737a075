/*
 * Navigates the root controller held in the shared store to "tab/home"; if rootNav is null,
 * nothing happens.
 */
package jp.co.telvabex.presenter.page.route.inquiry

import androidx.navigation.NavHostController
import jp.co.telvabex.state.store

internal object InquiryPageInquiryPageClosure2x1x1x11 : Function0<Unit> {
    override fun invoke() {
        val rootNav: NavHostController? = store.state.rootNav
        rootNav?.navigate("tab/home") {
            // Without inclusive, destinations above "launcher" are popped but "launcher" itself
            // stays on the stack.
            popUpTo("launcher")
        }
    }
}
