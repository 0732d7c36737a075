/*
 * Sealed hierarchy of three deep-link targets, each carrying a nullable identifier.
 */
package jp.co.telvabex.enumclass

sealed class DeepLinkNavType {
    data class Post(val postId: Int?) : DeepLinkNavType()
    data class User(val userId: String?) : DeepLinkNavType()
    data class News(val notificationId: Int?) : DeepLinkNavType()
}
