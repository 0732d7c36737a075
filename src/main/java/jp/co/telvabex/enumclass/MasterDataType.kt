/*
 * Five master-data kinds, each paired with a raw string; no string-to-kind lookup is defined.
 */
package jp.co.telvabex.enumclass

enum class MasterDataType(val rawValue: String) {
    Relation("relation_types"),
    PostReport("post_report_types"),
    UserReport("user_report_types"),
    CommentReport("comment_report_types"),
    Experinces("experiences");
}
