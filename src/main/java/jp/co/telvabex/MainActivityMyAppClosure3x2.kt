package jp.co.telvabex

import androidx.compose.runtime.Composer

internal class MainActivityMyAppClosure3x2(private val scaffold: Function2<Composer, Int, Unit>) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, i: Int) {
        if ((i and 0xB) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            scaffold(composer, 6)
        }
    }
}
