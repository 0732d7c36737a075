/*
 * Writes the given user id to the debug log through Timber under the onTapUser label, and does
 * nothing else.
 */
package jp.co.telvabex.presenter.component.generic.list

import timber.log.Timber

internal val PostDetailListCellPostDetailListCellClosure: (String) -> Unit = { user_id ->
    Timber.d("onTapUser user_id: $user_id")
}
