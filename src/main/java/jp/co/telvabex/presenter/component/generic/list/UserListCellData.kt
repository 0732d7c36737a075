/*
 * The fields a user row needs: the user's id, custom id, icon URL and nickname, all non-null
 * strings.
 */
package jp.co.telvabex.presenter.component.generic.list

interface UserListCellData {
    val userId: String
    val userCustomId: String
    val userIconUrl: String
    val userNickname: String
}
