/*
 * Alert kinds for the blocking page; State starts at None.
 */
package jp.co.telvabex.presenter.page.route.users.blocking

internal enum class AlertType{
    Blocking,
    Delete,
    None,
}
