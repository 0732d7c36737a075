/*
 * Wraps a possibly null value in a non-null holder object.
 */
package jp.co.telvabex.util

fun <T> T?.asOptional(): Optional<T> {
    return Optional(this)
}

data class Optional<T>(val value: T?)
