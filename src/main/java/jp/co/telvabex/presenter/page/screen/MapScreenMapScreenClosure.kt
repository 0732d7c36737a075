/*
 * A no-argument callback with an empty body, so invoking it does nothing.
 */
package jp.co.telvabex.presenter.page.screen

val MapScreenMapScreenClosure: () -> Unit = {

}
