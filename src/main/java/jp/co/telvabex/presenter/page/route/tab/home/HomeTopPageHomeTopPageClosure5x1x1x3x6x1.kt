/*
 * Returns screenWidth times mapPreviewCellWidthRatio and mapPreviewAspectRatio, recomputed on each
 * call from the width captured at construction.
 */
package jp.co.telvabex.presenter.page.route.tab.home

import jp.co.telvabex.constant.mapPreviewAspectRatio
import jp.co.telvabex.constant.mapPreviewCellWidthRatio

/** 画面幅に 0.8 と 0.42105263 を掛けた値を返す。 */
internal class HomeTopPageHomeTopPageClosure5x1x1x3x6x1(
    private val screenWidth: Float,
) : () -> Float {
    override fun invoke(): Float { return screenWidth * mapPreviewCellWidthRatio * mapPreviewAspectRatio }
}
