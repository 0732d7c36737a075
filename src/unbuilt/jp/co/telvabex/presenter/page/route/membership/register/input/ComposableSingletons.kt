/*
 * Stores the placeholder content for the account ID and nickname fields as fixed composable
 * lambdas, one in each nested object, each showing a single Text.
 */
package jp.co.telvabex.presenter.page.route.membership.register.input

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletons {
    internal object AccountIdInputsKt {
        internal val lambda1: @Composable () -> Unit = {
            Text(
                text = "@xxxxxxxxxxxxx"
            )
        }
    }

    internal object NicknameInputsKt {
        internal val lambda1: @Composable () -> Unit = {
            Text(
                text = "ニックネーム"
            )
        }
    }
}
