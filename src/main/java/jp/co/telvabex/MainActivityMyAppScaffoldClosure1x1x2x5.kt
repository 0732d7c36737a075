package jp.co.telvabex

import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer

internal class MainActivityMyAppScaffoldClosure1x1x2x5(private val state: MyAppState) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, i: Int) {
        if ((i and 0xB) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            TextKt.Text_fLXpl1I(state.dialogMessage, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 0, 65534)
        }
    }
}
