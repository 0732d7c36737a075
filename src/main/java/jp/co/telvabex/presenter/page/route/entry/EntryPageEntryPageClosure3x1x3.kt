/*
 * A no-argument callback whose only work is navigating to the auth/phone_number route.
 */
package jp.co.telvabex.presenter.page.route.entry

import androidx.navigation.NavController

internal class EntryPageEntryPageClosure3x1x3(
    private val navController: NavController
) : Function0<Unit> {
  override fun invoke() {
    navController.navigate("auth/phone_number")

  }
}
