/*
 * Logs the received string at Timber debug level, labelled post_id, with no other effect.
 */
package jp.co.telvabex.presenter.page.screen

import timber.log.Timber

internal object ListScreenListScreenClosure3 : (String) -> Unit {

    override fun invoke(it: String) {
        Timber.d("ListScreen onTapUser post_id: $it")
    }
}
