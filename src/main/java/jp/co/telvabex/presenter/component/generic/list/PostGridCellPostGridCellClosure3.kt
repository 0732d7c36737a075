/*
 * Logs the post id of a stock tap at debug level through Timber.
 */
package jp.co.telvabex.presenter.component.generic.list

import timber.log.Timber

internal object PostGridCellPostGridCellClosure3 : (Int) -> Unit {
    override fun invoke(postId: Int) {
        Timber.d("onTapStock post_id: $postId")
    }
}
