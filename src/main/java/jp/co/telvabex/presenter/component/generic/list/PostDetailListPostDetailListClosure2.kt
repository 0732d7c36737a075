/*
 * Callback that writes the given list of Int and Long pairs to Timber at debug level.
 */
package jp.co.telvabex.presenter.component.generic.list

import timber.log.Timber

internal object PostDetailListPostDetailListClosure2: (List<Pair<Int, Long>>) -> Unit {
    override fun invoke(times: List<Pair<Int, Long>>) {
        Timber.d("PostDetailList preview time: ${times}")
    }

}
