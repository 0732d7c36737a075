/*
 * Drag callback that marks the whole pointer change consumed for later handlers, ignoring the drag
 * amount.
 */
package jp.co.telvabex.presenter.page.screen

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.consumeAllChanges

object ConsumeAllPointerChanges : (PointerInputChange, Offset) -> Unit {
    override operator fun invoke(change: PointerInputChange, dragAmount: Offset) = change.consumeAllChanges()
}
