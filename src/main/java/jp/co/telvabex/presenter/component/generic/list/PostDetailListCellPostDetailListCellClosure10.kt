/*
 * Logs the tapped hashtag at debug level under onTapHashTag and has no other effect.
 */
package jp.co.telvabex.presenter.component.generic.list

import timber.log.Timber

internal val PostDetailListCellPostDetailListCellClosure10: (String) -> Unit = { hashTag ->
    Timber.d("onTapHashTag hashTag: $hashTag")
}
