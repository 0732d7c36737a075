/*
 * Shows the alert message that matches the current state.alertType.
 */
package jp.co.telvabex.presenter.page.route.users

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal class UserPageUserPageClosure4x1x1x5(val state: State) : (@Composable () -> Unit) {
    @Composable
    override fun invoke() {
        // Hiding, Blocking and Report each get their own Japanese confirmation text; any other
        // type, such as None, shows an empty Text.
        val str = when (state.alertType) {
            UserAlertType.Hiding -> "非表示にしました"
            UserAlertType.Blocking -> "ブロックしました"
            UserAlertType.Report -> "報告しました"
            else -> ""
        }
        Text(text = str)
    }
}
