/*
 * Takes an index and writes it to the Timber debug log.
 */
package jp.co.telvabex.presenter.page.screen

import timber.log.Timber

val MapScreenMapScreenClosure3: (index: Int) -> Unit = { index ->
    Timber.d("MapScreen onChangeFocusedIndex: $index")
}
