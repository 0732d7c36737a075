/*
 * A no-op handler that accepts one Int and discards it without effect.
 */
package jp.co.telvabex.presenter.component.generic.list

internal val PostDetailListCellPostDetailListCellButtonsClosure2: (Int) -> Unit = {}
