/*
 * Pairs each login event method case with its raw string, read through rawValue.
 */
package jp.co.telvabex.usecase

enum class LoginEventMethodParameter(val rawValue: String) {
    Refresh("auth0/token_refresh"),
    Verify("auth0/login"),
    Success("auth0/success"), // ログインに成功した
    Fail("auth0/fail/") // ログインに失敗した
}
