/*
 * Logs the post id of a favorite tap at debug level through Timber.
 */
package jp.co.telvabex.presenter.component.generic.list

import timber.log.Timber

internal object PostGridCellPostGridCellClosure2 : (Int) -> Unit {
    override fun invoke(postId: Int) {
        Timber.d("onTapFavorite post_id: $postId")
    }
}
