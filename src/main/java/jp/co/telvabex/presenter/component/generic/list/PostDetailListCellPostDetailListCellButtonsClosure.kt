/*
 * A no-op handler that takes an Int and a String and ignores both arguments.
 */
package jp.co.telvabex.presenter.component.generic.list

internal val PostDetailListCellPostDetailListCellButtonsClosure: (Int, String) -> Unit = { _: Int, _: String -> }
