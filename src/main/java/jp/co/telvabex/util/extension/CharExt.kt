/*
 * Tests a single character against a regex class of half-width characters.
 */
package jp.co.telvabex.util.extension

// 半角文字かどうか
fun Char.isHalfSize(): Boolean {
    return this.toString().matches(
        Regex(
            """[ a-zA-Z0-9ｦ-ﾟ\s!-/:-@¥\[-`{-~]"""
        )
    )
}
