/*
 * Renders another user's profile page: a summary header above a map of that user's posts, with an
 * optional list overlay, an alert dialog and loading covers on top. On first composition,
 * subscribe() starts three Rx chains. The first reads the viewer's areas to build map circles and
 * centers the camera once the map has loaded. The second combines the fetched user with those area
 * ids to pick which posts to show. The third zips both completion signals to lift the full-screen
 * cover. Every subscription, including later toggle requests, goes into one CompositeDisposable,
 * and UI callbacks update the remembered State, navigate, or call the view model.
 */
package jp.co.telvabex.presenter.page.route.users

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.AlertDialog
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.jakewharton.rxrelay3.BehaviorRelay
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.BehaviorSubject
import jp.co.telvabex.constant.DefaultLatLng
import jp.co.telvabex.enumclass.MemberType
import jp.co.telvabex.enumclass.PostDisplayType
import jp.co.telvabex.error.ApplicationError
import jp.co.telvabex.error.AreaError
import jp.co.telvabex.model.dataclass.generic.UserInfoDataClass
import jp.co.telvabex.model.domain.PostModel
import jp.co.telvabex.presenter.component.generic.UserSummary
import jp.co.telvabex.presenter.page.scaffold.UserTopAppBar
import jp.co.telvabex.presenter.page.screen.MapScreen
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store
import jp.co.telvabex.ui.theme.BackgroundWhite
import jp.co.telvabex.ui.theme.PrimaryColor
import jp.co.telvabex.usecase.AnalyticsEvent
import jp.co.telvabex.usecase.LogEvent
import jp.co.telvabex.util.handleAuthedMemberAction
import jp.co.telvabex.util.asOptional
import jp.co.telvabex.util.extension.URLEncode
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Keeps one State per composition so that mutations from subscriptions and callbacks survive
 * recomposition; unlike the camera position, it is not kept across configuration changes.
 */
@Composable
private fun rememberState() = remember { State() }

@Composable
fun UserPage(
    navController: NavController,
    model: UserPageViewModel = viewModel(),
    values: PaddingValues? = null
) {
    val state = rememberState()
    // Starts at false so combineLatest at the first chain has a value at once; the filter still
    // drops every pair until onMapLoaded pushes true.
    val mapReady = remember { BehaviorRelay.createDefault(false) }
    // Neither subject has an initial value, and each receives true once its chain either succeeds
    // or fails, so the zip in subscribe() waits for both outcomes.
    val initialFocusAchieved = remember { BehaviorSubject.create<Boolean>() }
    val initialPostLoadAchieved = remember { BehaviorSubject.create<Boolean>() }
    // Has no default, so the user chain cannot emit until the area read has pushed the viewer's
    // area ids.
    val myAreaIds = remember { BehaviorRelay.create<List<Int>>() }
    // Saved with CameraPositionState.Saver so the camera survives configuration changes; it starts
    // at DefaultLatLng with zoom 12.5, tilt 0 and bearing 0.
    val cameraPositionState = rememberSaveable(saver = CameraPositionState.Saver) {
        CameraPositionState().apply {
            position = CameraPosition(DefaultLatLng, 12.5f, 0f, 0f)
        }
    }
    // Despite its name, this is a LazyListState; it is handed to MapScreen as lazyListState and is
    // also used by the marker-tap coroutine.
    val scaffoldState =
        rememberLazyListState()

    // Single owner of every subscription made on this page, including those created later by the
    // stock, favorite and follow toggles.
    val disposable = remember { CompositeDisposable() }
    val coroutineScope = rememberCoroutineScope()
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current

    // Called only from the LaunchedEffect below, so the chains are built once per entry into
    // composition.
    fun subscribe() {
        // The screen-view event is logged only when userId is neither null nor empty.
        if (model.userId != "" && model.userId != null) {
            model.log(LogEvent.UserScreenView(model.userId))
        }
        Observable.combineLatest(
            model.readAreaEntities()
                .doOnSuccess {
                    // Areas without a circle are skipped by mapNotNull, so the map receives only
                    // drawable circles.
                    state.circles = it.mapNotNull { entity -> entity.circle() }
                }
                .map {
                    state.myAreaIds = it.map { entity -> entity.id }
                    myAreaIds.accept(state.myAreaIds)
                    // Wraps the possibly missing match so that the next step can turn "no area
                    // matches model.areaId()" into AreaError.NothingSelected, because Rx cannot
                    // emit null.
                    it.firstOrNull { area -> area.id == model.areaId() }.asOptional()
                }
                .map { it.value?.latLng ?: throw AreaError.NothingSelected }
                .toObservable(),
            mapReady
        ) { latLng: LatLng, mapLoaded: Boolean -> Pair(latLng, mapLoaded) }
            .filter { it.second == true }
            .map { it.first }
            .distinct()
            .subscribe(
                { latLng ->
                    cameraPositionState.move(CameraUpdateFactory.newLatLng(latLng))
                    // Because the area Single emits once, the camera moves at most once, and only
                    // after the map reports it has loaded.
                    initialFocusAchieved.onNext(true)
                }, {
                    model.handleError(it)
                    // Marked done even on failure so that the loading cover can still be lifted.
                    initialFocusAchieved.onNext(true)
                })
            .addTo(disposable)

        // Waits for both the user and the viewer's area ids, since the post filter needs both.
        Observable.combineLatest(
            model.fetchUser().toObservable(),
            myAreaIds
        ) { user: UserInfoDataClass, areaIds: List<Int> ->
            Pair(user, areaIds)
        }
            .subscribe({
                val (user, areaIds) = it
                state.user = user
                // A null follow flag is treated as not following.
                state.isFollow = state.user.follow ?: false

                // Specialists and managers show all their posts; for anyone else, a post is kept
                // only if it shares an area with the viewer. For example, with area ids [3, 7], a
                // post in [5, 7] is kept, a post in [5] is dropped, and a post with null areas is
                // dropped.
                if (state.user.memberType == MemberType.SPECIALIST.value || state.user.memberType == MemberType.MANAGER.value) {
                    state.posts = state.user.posts?.map { PostModel.from(it) }?.toTypedArray() ?: arrayOf()
                } else {
                    state.posts = state.user.posts?.filter { post ->
                        val postAreas = post.areaIds ?: listOf()
                        postAreas.any { areaId -> areaIds.contains(areaId) }
                    }?.map { PostModel.from(it) }
                        ?.toTypedArray() ?: arrayOf()
                }
                // Signals completion on success and, below, on error, mirroring the area chain.
                initialPostLoadAchieved.onNext(true)
            }, {
                model.handleError(it)
                initialPostLoadAchieved.onNext(true)
            })
            .addTo(disposable)
        // firstOrError takes the first true from each subject; once both have arrived, the top bar
        // is shown and the full-screen cover is removed.
        Single.zip(
            initialFocusAchieved.firstOrError(),
            initialPostLoadAchieved.firstOrError()
        ) { _, _ -> true }
            .subscribe {
                state.isDoneInitialLoadPost = true
            }
            .addTo(disposable)
    }

    // The constant key means the subscriptions start once and are not restarted by recomposition.
    LaunchedEffect(key1 = true) {
        subscribe()
    }

    // The result built from the shared disposable is what Compose runs when this page leaves
    // composition.
    DisposableEffect(key1 = true) {
        UserPageUserPageInvokeInlinedOnDisposeClosure2x1(disposable)
    }

    fun onMapLoaded() {
        // Unblocks the filter in the area chain so the camera can be moved.
        mapReady.accept(true)
    }

    fun onMarkerTap(postId: Int): Unit {
        // The scroll offset uses the screen width. For example, a 360dp screen at density 2 gives
        // 720 × 0.7 ≈ 504 plus 2 × 16 = 536 pixels.
        state.focusedPostId = postId

        // Scroll offset: the preview card width plus its horizontal margins.
        val offset = (with(density) { configuration.screenWidthDp.dp.toPx() } * 0.70000005f +
                2 * with(density) { 8.dp.toPx() }).toInt()
        // The tapped id, the list state and the computed offset are passed to the launched
        // coroutine.
        coroutineScope.launch(block = UserPageUserPageOnMarkerTapClosure1x1(state, postId, scaffoldState, offset))
    }

    fun onTapFollowCount() {
        // Tab 0 is opened from the follow count; tab 1, below, is opened from the follower count.
        navController.navigate("users/follow/${model.userId}/?tab=0")
    }

    fun onTapFollowerCount() {
        navController.navigate("users/follow/${model.userId}/?tab=1")
    }

    fun onTapFavoriteCount() {
        // A null user id becomes an empty user_id query value.
        navController.navigate("users/favoring/?user_id=${state.user.id ?: ""}")
    }

    fun onTapUrl(url: String) {
        // The tapped URL is encoded and then used as a navigation route.
        navController.navigate(url.URLEncode())
    }

    fun onChangeMapPreviewFocusedIndex(index: Int) {
        model.trackViewerEvent(AnalyticsEvent.Viewer.ViewerPostPreviewScroll)
        // An out-of-range index or a post without an id leaves the focus unchanged.
        state.posts.getOrNull(index)?.id?.let {
            state.focusedPostId = it
        }
    }

    // Optimistic update: the post's stock flag is flipped before the request is sent, and a null
    // flag stays null.
    fun toggleStock(postId: Int) {
        model.trackEngagementEvent(AnalyticsEvent.Engagement.EngagementBookmark)
        with(state) {
            posts = posts.map {
                if (it.id == postId) {
                    it.copy(stock = it.stock?.not())
                } else {
                    it
                }
            }.toTypedArray()
        }
        // Results are observed on the main thread because State is changed in both callbacks.
        model.toggleStock(postId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Timber.d(it.toString())
            }, {
                // On failure the flag is flipped back on the same post object, and posts is
                // reassigned so that State sees a new array.
                with(state) {
                    posts = posts.map {
                        if (it.id == postId) {
                            it.stock = it.stock?.not()
                        }
                        it
                    }.toTypedArray()
                }
                when (it) {
                    // A missing access token sends the viewer to the registration prompt; every
                    // other error goes to model.handleError.
                    ApplicationError.NoAccessToken -> navController.navigate("guest/encourage_registration")
                    else -> model.handleError(it)
                }
            })
            .addTo(disposable)
    }

    // Stock taps go through handleAuthedMemberAction with the navigator and the shared disposable
    // before toggleStock runs.
    val onTapStock: (Int) -> Unit = { postId: Int ->
        handleAuthedMemberAction(navController, disposable) {
            UserPageUserPageOnTapStockClosure1x1(::toggleStock, postId)()
        }
    }

    // Unlike stock, nothing changes locally until the request succeeds.
    fun toggleFavorite(postId: Int) {
        model.trackEngagementEvent(AnalyticsEvent.Engagement.EngagementPostLike)
        model.toggleFavorite(postId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Reload only that post.
                state.posts = state.posts.map {
                    if (it.id == postId) {
                        // Falls back to the current post when model.getPost returns null.
                        model.getPost(postId) ?: it
                    } else {
                        it
                    }
                }.toTypedArray()
            }, { model.handleError(it) })
            .addTo(disposable)
    }

    val onListChangeVisibleRange = UserPageUserPageOnListChangeVisibleRangeClosure

    fun onTapPost(id: Int) {
        // Sends every post id, skipping null ids, plus the tapped one. For example, ids 4 and 9
        // with a tap on 9 give "posts/?ids=4,9&focused_id=9".
        navController.navigate("posts/?ids=${state.posts.mapNotNull { it.id }.joinToString(",")}&focused_id=$id")
    }

    fun toggleFollow() {
        model.trackEngagementEvent(AnalyticsEvent.Engagement.EngagementFollow)
        // Loading is set here and cleared on both success and failure.
        store.dispatch(Action.SetLoading)
        model.toggleFollow()
            .subscribe({
                // The follower count is adjusted after the flag flips. For example, a count of 10
                // becomes 11 when following starts and 9 when it stops; a null count stays null.
                state.isFollow = !state.isFollow
                state.user.followerCount?.let {
                    state.user = state.user.copy(followerCount = it + if (state.isFollow) 1 else -1)
                }
                store.dispatch(Action.ClearLoading)
            }, {
                model.handleError(it)
                store.dispatch(Action.ClearLoading)
            })
            .addTo(disposable)
    }

    // Follow taps also pass through handleAuthedMemberAction before toggleFollow runs.
    val onTapFollow: () -> Unit = {
        handleAuthedMemberAction(navController, disposable) {
            UserPageUserPageOnTapFollowClosure1x1(::toggleFollow)()
        }
    }

    // Closes the current drawer first; the first element of the chosen pair in
    // model.choicesForModal then decides what follows.
    fun onTapModalItem(index: Int) {
        store.dispatch(Action.CloseModalBottomDrawer)
        when (model.choicesForModal[index].first) {
            // Report opens a second drawer, while Blocking and Hiding require the authed-member
            // check.
            UserAlertType.Report -> {
                store.dispatch(
                    Action.ExpandModalBottomDrawer(
                        UserPageUserPageOnTapModalItemClosure1x3(state, model, disposable)
                    )
                )
            }
            UserAlertType.Blocking -> handleAuthedMemberAction(navController, disposable) {
                UserPageUserPageOnTapModalItemClosure1x1(model, disposable, state)()
            }
            UserAlertType.Hiding -> handleAuthedMemberAction(navController, disposable) {
                UserPageUserPageOnTapModalItemClosure1x2(model, disposable, state)()
            }
            else -> Unit
        }
    }

    // Opens the bottom drawer whose item taps are routed back to onTapModalItem.
    val openModal: () -> Unit = {
        store.dispatch(
            Action.ExpandModalBottomDrawer(
                UserPageUserPageOpenModalClosure1x1(model, { onTapModalItem(it) })
            )
        )
    }

    // Applies the outer padding only when the caller passes it.
    Scaffold(
        modifier = if (values != null) Modifier.padding(values) else Modifier,
        topBar = {
            if (state.isDoneInitialLoadPost) {
                // Shown only after the initial load, so null nickname or customId values fall back
                // to empty strings.
                UserTopAppBar(
                    navController,
                    state.user.nickname ?: "",
                    state.user.customId ?: "",
                    { UserPageUserPageClosure3x1(openModal)() }
                )
            }
        }
    ) { innerPadding ->
        Column(
            Modifier
                .fillMaxHeight()
                .padding(innerPadding)
        ) {
            // User summary
            UserSummary(
                user = state.user,
                onTapFollowCount = ::onTapFollowCount,
                onTapFollowerCount = ::onTapFollowerCount,
                onTapFavoriteCount = ::onTapFavoriteCount,
                onTapUrl = ::onTapUrl,
                onTapFollow = onTapFollow,
                isFollowing = state.isFollow,
            )
            Box(
                Modifier
                    .fillMaxSize()
            ) {
                // The map shares posts, focus and list state with the list overlay, so marker taps
                // and preview scrolls keep one focused post.
                MapScreen(
                    posts = state.posts,
                    cameraPositionState = cameraPositionState,
                    isMyLocationEnabled = true,
                    markerList = model.createMarkers(state.posts, state.focusedPostId),
                    circles = state.circles,
                    onMapLoaded = ::onMapLoaded,
                    onMarkerTap = ::onMarkerTap,
                    onChangeFocusedIndex = ::onChangeMapPreviewFocusedIndex,
                    onTapPreview = UserPageUserPageClosure4x1x1x1(model, ::onTapPost),
                    onTapStock = onTapStock,
                    onTapFavorite = ::toggleFavorite,
                    lazyListState = scaffoldState,
                    focusedPostId = state.focusedPostId,
                )
                // Post list, shown only in list display mode.
                Column() {
                    // Fades in from 0.3 alpha whenever the display type is List.
                    AnimatedVisibility(
                        visible = (state.postDisplayType == PostDisplayType.List),
                        enter = fadeIn(initialAlpha = 0.3f),
                        exit = fadeOut(),
                        content = { UserPageUserPageClosure4x1x1x2x1(
                            state,
                            onListChangeVisibleRange,
                            onTapStock,
                            ::toggleFavorite,
                            model,
                            ::onTapPost
                        )(this) }
                    )
                }
                // The dialog is present whenever alertType is anything other than None.
                if (state.alertType != UserAlertType.None) {
                    AlertDialog(
                        onDismissRequest = UserPageUserPageClosure4x1x1x3,
                        confirmButton = { UserPageUserPageClosure4x1x1x4(state)() },
                        dismissButton = null,
                        title = { UserPageUserPageClosure4x1x1x5(state)() }
                    )
                }
                // Anchored at the bottom end, lifted 120dp and shifted 5dp right.
                IconButton(
                    onClick = UserPageUserPageClosure4x1x1x6(state, model),
                    modifier = Modifier
                        .padding(bottom = 120.dp)
                        .offset(x = 5.dp)
                        .align(Alignment.BottomEnd),
                    content = { UserPageUserPageClosure4x1x1x7(state)() }
                )
                // Page-level spinner, separate from the initial-load cover below.
                if (state.loading) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .align(Alignment.Center),
                        color = PrimaryColor,
                        strokeWidth = 5.dp
                    )
                }
            }
        }
        // Drawn after the content Column so it sits above it, with a 0.96-alpha white background,
        // until both initial chains have finished.
        if (!state.isDoneInitialLoadPost) {
            Box(
                Modifier
                    .fillMaxSize()
                    .background(BackgroundWhite.copy(alpha = 0.96f))
                    .clickable(onClick = UserPageUserPageClosure4x2)
            ) {
                // Same spinner style as the in-page indicator, centered on the cover.
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.Center),
                    color = PrimaryColor,
                    strokeWidth = 5.dp
                )
            }
        }
    }
}
