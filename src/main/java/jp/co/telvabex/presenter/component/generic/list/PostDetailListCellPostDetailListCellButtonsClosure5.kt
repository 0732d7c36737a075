/*
 * An empty Int callback: calling it neither logs nor changes any state.
 */
package jp.co.telvabex.presenter.component.generic.list

internal val PostDetailListCellPostDetailListCellButtonsClosure5: (Int) -> Unit = {}
