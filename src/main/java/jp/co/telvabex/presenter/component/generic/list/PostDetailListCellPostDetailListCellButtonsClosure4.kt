/*
 * A do-nothing callback of one Int, for places where a handler is required.
 */
package jp.co.telvabex.presenter.component.generic.list

internal val PostDetailListCellPostDetailListCellButtonsClosure4: (Int) -> Unit = {}
