/*
 * A no-op Int handler that silently discards whatever value it receives.
 */
package jp.co.telvabex.presenter.component.generic.list

internal val PostDetailListCellPostDetailListCellHeaderClosure2: (Int) -> Unit = {}
