/*
 * Kinds of report target, each picking its own reason-list query.
 */
package jp.co.telvabex.presenter.page.modal

enum class ReportType {
    Post,
    User,
    Comment
}
