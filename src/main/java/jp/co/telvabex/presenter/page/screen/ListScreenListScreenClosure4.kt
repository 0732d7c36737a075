/*
 * Logs the received Int at Timber debug level, labelled post_id, with no other effect.
 */
package jp.co.telvabex.presenter.page.screen

import timber.log.Timber

internal object ListScreenListScreenClosure4 : (Int) -> Unit {

    override fun invoke(it: Int) {
        Timber.d("ListScreen onTapMenu post_id: $it")
    }
}
