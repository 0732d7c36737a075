/*
 * Another no-op single-Int handler; invoking it has no effect at all.
 */
package jp.co.telvabex.presenter.component.generic.list

internal val PostDetailListCellPostDetailListCellButtonsClosure3: (Int) -> Unit = {}
