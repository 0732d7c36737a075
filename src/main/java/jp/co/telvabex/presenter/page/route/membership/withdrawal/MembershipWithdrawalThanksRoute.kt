/*
 * Holds the route navigated to after withdrawal; "entry" has to match the entry destination's
 * registered route.
 */
package jp.co.telvabex.presenter.page.route.membership.withdrawal

// 退会後の行き先: 新しいゲストとしてエントリー画面からやり直す
object MembershipWithdrawalThanksRoute {
    const val navigationName = "entry"
}
