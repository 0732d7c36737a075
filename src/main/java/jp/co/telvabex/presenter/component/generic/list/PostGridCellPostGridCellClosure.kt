/*
 * Logs the post id of a tapped grid cell at debug level through Timber.
 */
package jp.co.telvabex.presenter.component.generic.list

import timber.log.Timber

internal object PostGridCellPostGridCellClosure : (Int) -> Unit {
    override fun invoke(postId: Int) {
        Timber.d("onTapGridCell post_id: $postId")
    }
}
