/*
 * Names the two paging directions, previous and next.
 */
package jp.co.telvabex.presenter.component.generic.list

internal enum class Paginate {
    PREVIOUS,
    NEXT
}
