/*
 * A suspend function object that, when run in a coroutine, passes its stored list of (Int, Long)
 * pairs to onVisibleTime once per call.
 */
package jp.co.telvabex.presenter.component.generic.list

import kotlinx.coroutines.CoroutineScope

/**
 * 表示時間の一覧を[onVisibleTime]に渡す処理
 */
internal class PostDetailListPostDetailListEmitClosure16x1x2x2x1(
    private val onVisibleTime: (List<Pair<Int, Long>>) -> Unit,
    private val items: List<Pair<Int, Long>>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onVisibleTime(items)
    }
}
