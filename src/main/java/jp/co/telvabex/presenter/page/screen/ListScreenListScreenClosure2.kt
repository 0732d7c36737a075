/*
 * Logs each list of Int/Long pairs it receives at Timber debug level and does nothing else.
 */
package jp.co.telvabex.presenter.page.screen

import timber.log.Timber

internal object ListScreenListScreenClosure2 : (List<Pair<Int, Long>>) -> Unit {

    override fun invoke(it: List<Pair<Int, Long>>) {
        Timber.d("ListScreen preview time: $it")
    }
}
