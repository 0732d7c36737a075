/*
 * Four reusable composable lambdas, held in fields so callers share the same instances. The two
 * taking a RowScope suit row-based slots that supply the dialog's answer labels, while the two
 * plain ones supply the close icon and the question text.
 */
package jp.co.telvabex.presenter.page.route.master.follow

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import jp.co.telvabex.R

// Shared composable lambdas for the close button and the close-confirmation dialog of the master follow page.
// Each lambda skips recomposition when its inputs are unchanged and the composer allows skipping.
object ComposableSingletonsMasterFollowPageKt {
    /**
     * Close icon drawn as a 20 dp square. With changed = 2, 11 and 2 gives 2, so the image is
     * skipped only while the composer is also skipping.
     */
    @JvmField
    val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(677113611, false) { composer: Composer, changed: Int ->
        if ((11 and changed) != 2 || !composer.skipping) {
            Image(
                painter = painterResource(R.drawable.btn_close),
                contentDescription = "closeButton",
                modifier = Modifier.size(20.dp)
            )
        } else {
            composer.skipToGroupEnd()
        }
    } as Function2<Composer, Int, Unit>

    @JvmField
    val lambda_2: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1317726713, false) { _: RowScope, composer: Composer, changed: Int ->
        if ((changed and 81) != 16 || !composer.skipping) {
            // Affirmative label shown in a row slot, paired with the "No" text of lambda_3.
            Text("OK")
        } else {
            composer.skipToGroupEnd()
        }
    } as Function3<RowScope, Composer, Int, Unit>

    @JvmField
    val lambda_3: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1101686391, false) { _: RowScope, composer: Composer, changed: Int ->
        if ((changed and 81) != 16 || !composer.skipping) {
            // The text means "No".
            Text("いいえ")
        } else {
            composer.skipToGroupEnd()
        }
    } as Function3<RowScope, Composer, Int, Unit>

    @JvmField
    val lambda_4: Function2<Composer, Int, Unit> = composableLambdaInstance(831253773, false) { composer: Composer, changed: Int ->
        if ((11 and changed) != 2 || !composer.skipping) {
            // Dialog question, meaning "Are you sure you want to close this page?"
            Text("このページを閉じてもよろしいですか？")
        } else {
            composer.skipToGroupEnd()
        }
    } as Function2<Composer, Int, Unit>
}
