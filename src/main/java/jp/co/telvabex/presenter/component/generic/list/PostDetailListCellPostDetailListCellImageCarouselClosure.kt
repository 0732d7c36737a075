/*
 * A no-op handler of two Ints that discards both values without any effect.
 */
package jp.co.telvabex.presenter.component.generic.list

internal val PostDetailListCellPostDetailListCellImageCarouselClosure: (Int, Int) -> Unit = { _: Int, _: Int -> }
