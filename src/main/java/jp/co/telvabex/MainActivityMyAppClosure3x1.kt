package jp.co.telvabex

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer

internal class MainActivityMyAppClosure3x1(private val state: MyAppState) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(columnScope: ColumnScope, composer: Composer, i: Int) {
        // Skip when nothing changed since the last composition.
        if ((i and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            state.drawer(composer, 0)
        }
    }
}
