package jp.co.telvabex.presenter.component.generic.list

private enum class Paginate {
    PREVIOUS,
    NEXT
}
