/*
 * A flow collector that forwards every emitted Int unchanged to the focus-change callback it was
 * built with.
 */
package jp.co.telvabex.presenter.component.generic.list

import kotlinx.coroutines.flow.FlowCollector

internal class PostPreviewPostPreviewClosure5x1x1x3(private val onChangeFocusedIndex: (Int) -> Unit) :
    FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        onChangeFocusedIndex(value)
    }
}
