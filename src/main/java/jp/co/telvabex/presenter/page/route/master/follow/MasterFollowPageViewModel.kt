/*
 * Holds no state or logic; the page takes it as a default parameter.
 */
package jp.co.telvabex.presenter.page.route.master.follow

import androidx.lifecycle.ViewModel

class MasterFollowPageViewModel: ViewModel()
