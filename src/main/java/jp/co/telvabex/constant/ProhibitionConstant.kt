/*
 * Declares two fixed string lists, one of names and one of IDs.
 */
package jp.co.telvabex.constant

val ProhibitionNames = listOf(
    "unknown",
    "ミッケル男爵"
)

val ProhibitionIds = listOf(
    "loupe"
)
