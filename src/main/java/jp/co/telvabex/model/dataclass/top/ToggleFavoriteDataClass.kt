/*
 * Holds the body of a favorite-toggle response, which carries only an optional message.
 */
package jp.co.telvabex.model.dataclass.top

data class ToggleFavoriteDataClass(
    val message: String?
)
