package jp.co.telvabex.presenter.page.route.users.hidden

internal enum class AlertType {
    // Hiding: 非表示に
    Hiding,

    // Delete: 非表示を解除
    Delete,
    /**
     * No alert is shown; the OK button resets alertType back to this value.
     */
    None,
}
