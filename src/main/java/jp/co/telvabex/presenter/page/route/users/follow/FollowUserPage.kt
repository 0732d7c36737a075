/*
 * Builds a Compose screen with two tabs listing a user's followings and followers, and lets the
 * viewer follow or unfollow people from either list. FollowUserPage loads the viewed user, the
 * signed-in user's own followings, the viewed user's followings and followers, and the signed-in
 * user id through viewModel Single calls, storing each result in one remembered State object. Both
 * tabs take their follow flags from state.myFollowings by matching userId, so that array is the
 * shared record of follow status. A toggle first passes through handleAuthedMemberAction, then
 * flips the entry locally before the server call and puts the saved array back if the call fails.
 * FollowingTab and FollowerTab show a spinner for a null list, rows for a non-empty list, and an
 * empty-state view for an empty list.
 */
package jp.co.telvabex.presenter.page.route.users.follow

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

import jp.co.telvabex.R
import jp.co.telvabex.model.dataclass.generic.UserInfoDataClass
import jp.co.telvabex.model.dataclass.generic.UserSummaryDataClass
import jp.co.telvabex.presenter.page.scaffold.UserTopAppBar
import jp.co.telvabex.state.store
import jp.co.telvabex.ui.theme.BackgroundWhite
import jp.co.telvabex.ui.theme.BorderLineColor
import jp.co.telvabex.ui.theme.PrimaryColor
import jp.co.telvabex.ui.theme.TextBlack03
import jp.co.telvabex.usecase.AnalyticsEvent
import jp.co.telvabex.util.handleAuthedMemberAction

/**
 * remember has no keys, so the same State instance is kept across recompositions and is only
 * recreated when the page leaves composition.
 */
@Composable
private fun rememberState(): State = remember {
    State()
}

/**
 * A null viewModel.userId means the signed-in user's own lists are shown, and isMine is derived
 * from that; scaffoldPadding is applied only when the caller passes it.
 */
@Composable
fun FollowUserPage(
    navController: NavController,
    tabInx: Int? = 0,
    viewModel: FollowUserPageViewModel = viewModel(),
    scaffoldPadding: PaddingValues? = null
) {
    val ctx: Context = LocalContext.current
    val state = rememberState()
    // Remembered so that subscriptions attached with addTo all go into the same container across
    // recompositions.
    val disposable = remember { CompositeDisposable() }

    // Changes follow status optimistically: the local flag is flipped first so both tabs update at
    // once, and the request result only matters on failure.
    fun toggleFollow(userId: String) {
        viewModel.trackEngagementEvent(AnalyticsEvent.Engagement.EngagementFollow)
        var follow: Pair<UserSummaryDataClass, Boolean>? = null
        // return@forEach only moves on to the next element, so every element is still checked, and
        // if an id appears twice the last match is kept.
        state.myFollowings?.forEach { f ->
            if (f.first.userId == userId) {
                follow = f
                return@forEach
            }
        }
        // A user who is not yet followed has no entry, so it is looked up in followings and
        // followers and appended as (user, false); the flip below then makes it true. Example:
        // myFollowings [(A,true)], tapping B gives [(A,true),(B,false)] and then
        // [(A,true),(B,true)]. If myFollowings is null, plus is skipped through the safe call and
        // nothing is added.
        if (follow == null) {
            val allUsers: Array<UserSummaryDataClass> = (state.followings?.toTypedArray() ?: arrayOf()) + (state.followers?.toTypedArray() ?: arrayOf())
            val clickedUser = allUsers.find { it.userId == userId }
            if (clickedUser != null) {
                state.myFollowings = state.myFollowings?.plus(Pair(clickedUser, false))
            }
        }
        val isFollowing: Boolean = state.myFollowings?.firstOrNull { it.first.userId == userId }?.second == true
        // Copies the array before the flip so that the error handler can put back exactly the
        // earlier state.
        val beforeFollow = state.myFollowings?.toList()?.toTypedArray()
        state.myFollowings = state.myFollowings?.map { f ->
            if (f.first.userId == userId) {
                Pair(f.first, !f.second)
            } else {
                f
            }
        }?.toTypedArray()
        // The success handler is empty because local state already shows the new value; on error
        // the snapshot is put back and the error goes to handleError.
        viewModel.toggleFollow(userId)
            .subscribe({}) { error ->
                state.myFollowings = beforeFollow
                viewModel.handleError(error)
            }
            .addTo(disposable)
    }

    fun onTapToggleButton(userId: String) {
        // The toggle is passed as a lambda, so it runs only if handleAuthedMemberAction calls it
        // back.
        handleAuthedMemberAction(navController, disposable) { toggleFollow(userId) }
    }

    fun onTapUser(userId: String) {
        // Tapping your own row moves rootNav to the my tab instead of opening a user page; if
        // store.state.rootNav is null the tap does nothing.
        if (userId == state.myUid) {
            val rootNav = store.state.rootNav ?: return
            rootNav.navigate("tab/my/?route=null", FollowUserPageFollowUserPageOnTapUserClosure1x1x1(rootNav))
        } else {
            navController.navigate("users/$userId")
        }
    }

    val onTapSearch: () -> Unit = FollowUserPageFollowUserPageOnTapSearchClosure

    val onTapPost: () -> Unit = FollowUserPageFollowUserPageOnTapPostClosure

    // The true key makes this block run once per entry into composition; the three requests below
    // are independent and run concurrently.
    LaunchedEffect(true) {
        // Clamps the requested tab: null becomes 0, and an index not below viewModel.tabs.count()
        // also becomes 0. For example, with two tabs, tabInx 5 gives 0.
        state.tabIndex = if ((tabInx ?: 0) < viewModel.tabs.count()) tabInx ?: 0 else 0
        viewModel.fetchUser().observeOn(AndroidSchedulers.mainThread())
            .subscribe({ userInfo ->
                state.user = userInfo
            }) { error ->
                viewModel.handleError(error)
            }
            .addTo(disposable)
        // myFollowings is loaded first because the flags in both tabs are derived from it. The
        // chain then fills followings and followers in turn, so one failure ends the whole
        // sequence.
        viewModel.fetchMyFollowings()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { followings ->
                // 自分がフォロー中のユーザーリストから、自分のfollow状態に更新
                state.myFollowings = followings.map { Pair(it, true) }.toTypedArray()
            }
            .flatMap { followings ->
                // 自分のfollowingsを表示する場合は、取得不要
                if (viewModel.userId == null) {
                    state.followings = followings
                    // Single.just(Unit) gives both branches the same type, so the followers fetch
                    // below runs in either case.
                    return@flatMap Single.just(Unit)
                }
                // The list is stored in doOnSuccess and then mapped to Unit, so the next step gets
                // no data from it.
                viewModel.fetchFollowings().doOnSuccess { followings ->
                    state.followings = followings
                }.map { Unit }
            }
            .flatMap { _ ->
                viewModel.fetchFollowers()
            }
            .subscribe({ followers ->
                state.followers = followers
            }) { error ->
                state.myFollowings = null
                // Resetting the lists to null brings back the spinner in both tabs rather than the
                // empty-state view.
                state.followings = null
                state.followers = null
                viewModel.handleError(error)
            }
            .addTo(disposable)
        // Loaded separately from the lists; onTapUser compares against myUid, and the tab rows
        // receive it as myUserId.
        viewModel.getMyUserId()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                state.myUid = it
            }) { error ->
                state.myUid = ""
                viewModel.handleError(error)
            }
    }

    // When nickname or customId is null, the top bar shows it blank.
    Scaffold(
        modifier = if (scaffoldPadding != null) Modifier.padding(scaffoldPadding) else Modifier,
        topBar = {
            UserTopAppBar(navController, state.user.nickname ?: "", state.user.customId ?: "")
        },
        content = { paddingValues ->
            Column(
                modifier = Modifier.padding(paddingValues)
            ) {
                TabRow(
                    selectedTabIndex = state.tabIndex,
                    backgroundColor = BackgroundWhite,
                    contentColor = BorderLineColor,
                    tabs = FollowUserPageFollowUserPageClosure3x1x1(viewModel, state)
                )
                Box(
                    modifier = Modifier.fillMaxSize()
                ) {
                    // Only indexes 0 and 1 draw content; any other index leaves the Box empty.
                    when (state.tabIndex) {
                        0 -> {
                            // A row is true only if the user has an entry in myFollowings whose
                            // flag is true. Example: myFollowings [(A,true),(B,false)] and
                            // followings [A,B,C] give A true, B false and C false, the last
                            // because it has no entry. A null myFollowings makes every row false.
                            FollowingTab(
                                list = state.followings?.map { Pair(it, state.myFollowings?.find { followed -> followed.first.userId == it.userId }?.second == true) },
                                isMine = viewModel.userId == null,
                                onTapCell = { userId -> onTapUser(userId) },
                                onTapToggleButton = { userId -> onTapToggleButton(userId) },
                                onTapSearch = onTapSearch,
                                myUserId = state.myUid
                            )
                        }
                        1 -> {
                            // Uses the same myFollowings lookup as the followings tab, so a follow
                            // made in one tab shows in the other.
                            FollowerTab(
                                list = state.followers?.map { Pair(it, state.myFollowings?.find { followed -> followed.first.userId == it.userId }?.second == true) },
                                isMine = viewModel.userId == null,
                                onTapCell = { userId -> onTapUser(userId) },
                                onTapToggleButton = { userId -> onTapToggleButton(userId) },
                                onTapPost = onTapPost,
                                myUserId = state.myUid
                            )
                        }
                    }
                }
            }
        }
    )
}

/**
 * Shows loading, a list or an empty state depending on list: null is still loading, and empty
 * means the fetch finished with no users.
 */
@Composable
fun FollowingTab(
    list: List<Pair<UserSummaryDataClass, Boolean>>?,
    isMine: Boolean = true,
    onTapCell: (userId: String) -> Unit = FollowUserPageFollowingTabClosure,
    onTapToggleButton: (userId: String) -> Unit = FollowUserPageFollowingTabClosure2,
    onTapSearch: () -> Unit = FollowUserPageFollowingTabClosure3,
    myUserId: String = ""
) {
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        when {
            (list == null) -> {
                // ローディング表示
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = PrimaryColor,
                    strokeWidth = 5.dp
                )
            }
            (list.isNotEmpty()) -> {
                // Created inside this when branch, so the scroll position is lost whenever the
                // list goes back to null and the spinner shows.
                val listState = rememberLazyListState()
                LazyColumn(
                    modifier = Modifier.fillMaxWidth(),
                    state = listState,
                ) {
                    // Items are added without keys, so Compose identifies each row by its
                    // position.
                    list.forEach { pair ->
                        item(content = { FollowUserPageFollowingTabClosure4x1x1x1(pair, onTapCell, onTapToggleButton, myUserId)(this) })
                    }
                }
            }
            else -> {
                NoFollowing(isMine = isMine, onTapSearch)
            }
        }
    }
}

/**
 * Works like FollowingTab, but its empty state is NoFollower with onTapPost, and the row closure
 * is passed straight in as item content.
 */
@Composable
fun FollowerTab(
    list: List<Pair<UserSummaryDataClass, Boolean>>?,
    isMine: Boolean = true,
    onTapCell: (userId: String) -> Unit = FollowUserPageFollowerTabClosure,
    onTapToggleButton: (userId: String) -> Unit = FollowUserPageFollowerTabClosure2,
    onTapPost: () -> Unit = FollowUserPageFollowerTabClosure3,
    myUserId: String = ""
) {
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        when {
            (list == null) -> {
                // ローディング表示
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = PrimaryColor,
                    strokeWidth = 5.dp
                )
            }
            (list.isNotEmpty()) -> {
                val listState = rememberLazyListState()
                LazyColumn(
                    modifier = Modifier.fillMaxWidth(),
                    state = listState,
                ) {
                    list.forEach { pair ->
                        item(content = FollowUserPageFollowerTabClosure4x1x1x1(pair, onTapCell, onTapToggleButton, myUserId))
                    }
                }
            }
            else -> {
                NoFollower(isMine = isMine, onTapPost)
            }
        }
    }
}

@Composable
fun NoFollowing(isMine: Boolean = true, onTapSearch: () -> Unit = FollowUserPageNoFollowingClosure) {
    // For your own list, shows a prompt and a tappable search image that calls onTapSearch; for
    // another user's list, shows only a message.
    if (isMine) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "気になるユーザーをフォローしてみましょう！",
                color = TextBlack03,
                fontSize = 16.sp,
                lineHeight = 24.sp
            )
            Spacer(modifier = Modifier.height(40.dp))
            Image(
                painter = painterResource(R.drawable.btn_search),
                contentDescription = "検索する",
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .clickable { onTapSearch() }
            )
        }
    } else {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "フォローしているユーザーはいません",
                color = TextBlack03,
                fontSize = 16.sp,
                lineHeight = 24.sp
            )
        }
    }
}

@Composable
fun NoFollower(isMine: Boolean = true, onTapPost: () -> Unit = FollowUserPageNoFollowerClosure) {
    // For your own list, shows a prompt and a tappable post image that calls onTapPost; for
    // another user's list, shows only a message.
    if (isMine) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "新しい投稿をしてみましょう！",
                color = TextBlack03,
                fontSize = 16.sp,
                lineHeight = 24.sp
            )
            Spacer(modifier = Modifier.height(40.dp))
            Image(
                painter = painterResource(R.drawable.btn_post),
                contentDescription = "投稿する",
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .clickable { onTapPost() }
            )
        }
    } else {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "フォローされているユーザーはいません",
                color = TextBlack03,
                fontSize = 16.sp,
                lineHeight = 24.sp
            )
        }
    }
}
