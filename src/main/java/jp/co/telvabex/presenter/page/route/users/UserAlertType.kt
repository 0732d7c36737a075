/*
 * Picks which alert the user page shows, and None means no alert.
 */
package jp.co.telvabex.presenter.page.route.users

/**
 * ユーザーページのAlertの種類を表すenum
 */
enum class UserAlertType {
    None,
    Report,
    Blocking,
    Hiding
}
