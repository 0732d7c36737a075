/*
 * Post failures: failed creation checks (no image, empty caption or category) and a post that does
 * not exist.
 */
package jp.co.telvabex.error

sealed class PostError : DomainError() {
    sealed class ValidateCreation : PostError() {
        object NoImage : ValidateCreation()
        object CaptionEmpty : ValidateCreation()
        object CategoryEmpty : ValidateCreation()
    }

    object NotExist : PostError()
}
