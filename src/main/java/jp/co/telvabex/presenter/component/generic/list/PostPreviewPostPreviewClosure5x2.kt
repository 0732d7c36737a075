/*
 * A Snapper snap-index rule that keeps the fling's target within one of the start index, ignoring
 * layoutInfo. Starting at 5, a target of 9 becomes 6 and a target of 2 becomes 4.
 */
package jp.co.telvabex.presenter.component.generic.list

import dev.chrisbanes.snapper.ExperimentalSnapperApi
import dev.chrisbanes.snapper.SnapperLayoutInfo

/**
 * フリング1回で移動するのは前後1件まで
 */
@OptIn(ExperimentalSnapperApi::class)
internal object PostPreviewPostPreviewClosure5x2 : (SnapperLayoutInfo, Int, Int) -> Int {
    override fun invoke(layoutInfo: SnapperLayoutInfo, startIndex: Int, targetIndex: Int): Int {
        return targetIndex.coerceIn(startIndex - 1, startIndex + 1)
    }
}
