package jp.co.telvabex.util

fun <T> T.asOptional(): Optional<T> {
    return Optional(this)
}
