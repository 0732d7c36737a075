/*
 * Stores a picked date on the membership as year-MM-dd with month and day padded to two digits,
 * e.g. (1990, 3, 7) gives "1990-03-07".
 */
package jp.co.telvabex.presenter.page.route.membership.register

internal class RegisterMembershipPageRegisterMembershipPageClosure4x1x1x1x1(
    private val state: SaveableState,
) : (Int, Int, Int) -> Unit {
    override fun invoke(year: Int, month: Int, day: Int) {
        val mon = month.toString().padStart(2, '0')
        val dayStr = day.toString().padStart(2, '0')
        state.membership = state.membership.copy(
            birthday = "$year-$mon-$dayStr",
        )
    }
}
