/*
 * Holds fixed composable lambdas that draw the texts of a membership withdrawal prompt: labels for
 * withdrawing or staying, a confirmation question and a warning that data will be erased.
 */
package jp.co.telvabex.presenter.page.route.membership.withdrawal

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import jp.co.telvabex.ui.theme.primaryColor

// Button labels and dialog texts of the membership withdrawal page
object ComposableSingletons {
    @Suppress("ClassName")
    object WithdrawalMembershipPageKt {
        /**
         * The RowScope receiver lets these labels go into a Row content slot; this "don't
         * withdraw" label is bold (W700) in primaryColor.
         */
        internal val lambda_1: @Composable RowScope.() -> Unit = {
            Text("退会しない", style = TextStyle(color = primaryColor, fontWeight = FontWeight.W700))
        }

        internal val lambda_2: @Composable RowScope.() -> Unit = {
            Text("退会する")
        }

        /**
         * Same "don't withdraw" text as lambda_1, but in the default style.
         */
        internal val lambda_3: @Composable RowScope.() -> Unit = {
            Text("退会しない")
        }

        internal val lambda_4: @Composable () -> Unit = {
            Text("本当に退会しますか？")
        }

        /**
         * The embedded \n puts "all information is erased" and "cannot be restored" on separate
         * lines.
         */
        internal val lambda_5: @Composable () -> Unit = {
            Text("退会すると全ての情報が消去され、\n復元できなくなります。")
        }
    }
}
