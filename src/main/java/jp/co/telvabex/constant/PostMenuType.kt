/*
 * Lists five menu actions: editing, deleting, sharing or reporting a post, and reporting a user.
 */
package jp.co.telvabex.constant

enum class PostMenuType {
    PostEdit, PostDelete, PostShare, PostReport, UserReport
}
