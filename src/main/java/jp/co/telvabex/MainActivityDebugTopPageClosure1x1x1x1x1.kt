/*
 * Callback that writes each string it receives into the given MutableState, replacing the previous
 * text.
 */
package jp.co.telvabex

import androidx.compose.runtime.MutableState

internal class MainActivityDebugTopPageClosure1x1x1x1x1(private val textDelegate: MutableState<String>) : Function1<String, Unit> {
    override fun invoke(text: String) {
        textDelegate.value = text
    }
}
