/*
 * Holds the post share URL template, in which {post_id} is a placeholder to be substituted.
 */
package jp.co.telvabex.constant

const val PostShareLinkURL = "https://links.example/posts/{post_id}"
