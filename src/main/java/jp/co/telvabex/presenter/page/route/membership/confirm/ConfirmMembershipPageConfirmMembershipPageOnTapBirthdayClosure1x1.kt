/*
 * Stores the birthday as year-month-day with month and day zero-padded to two digits.
 */
package jp.co.telvabex.presenter.page.route.membership.confirm

internal class ConfirmMembershipPageConfirmMembershipPageOnTapBirthdayClosure1x1(private val state: State): (Int, Int, Int) -> Unit {
    override fun invoke(year: Int, month: Int, day: Int) {
        // For example, 2000, 3, 7 gives "2000-03-07".
        val offsetMonth = month.toString().padStart(2, '0')
        val offsetDay = day.toString().padStart(2, '0')

        state.membership = state.membership.copy(birthday = "$year-$offsetMonth-$offsetDay")
    }
}
