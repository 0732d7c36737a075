/*
 * Shows a scrollable list of post details and routes the taps inside it to view model analytics,
 * the shared store, navigation and sharing. A remembered State holds the posts, the selected post
 * and user, and the menu result. Handlers update it on the main thread after Rx calls, and every
 * subscription goes into one CompositeDisposable that the DisposableEffect hands to its dispose
 * closure. On first composition a LaunchedEffect fills the list from posts the view model already
 * holds, fetches the missing ones and scrolls to the focused post; an alert appears once a menu
 * type is recorded.
 */
package jp.co.telvabex.presenter.page.route.posts.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.AlertDialog
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.core.app.ShareCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

import jp.co.telvabex.constant.PostMenuType
import jp.co.telvabex.enumclass.PostDisplayType
import jp.co.telvabex.error.ApplicationError
import jp.co.telvabex.model.dataclass.modal.PickerModalContentsDataClass
import jp.co.telvabex.model.domain.PostModel
import jp.co.telvabex.presenter.component.generic.list.PostDetailList
import jp.co.telvabex.presenter.component.generic.list.PostDetailListState
import jp.co.telvabex.presenter.page.modal.SimplePickerModal
import jp.co.telvabex.presenter.page.scaffold.DefaultTopAppBar
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.AppState
import jp.co.telvabex.state.store
import jp.co.telvabex.usecase.AnalyticsEvent
import jp.co.telvabex.usecase.LogEvent
import jp.co.telvabex.util.handleAuthedMemberAction
import jp.co.telvabex.util.extension.urlSafeEncodeBase64

import kotlinx.coroutines.launch

import timber.log.Timber

@Composable
private fun rememberState(): State {
  // remember keeps one State instance across recompositions, so all the local handlers below read
  // and write the same object.
  return remember { State() }
}

@Composable
fun PostListPage(navController: NavController, viewModel: PostListPageViewModel = viewModel(), scaffoldPadding: PaddingValues? = null) {
  val state = rememberState()
  val scrollState = rememberLazyListState()
  val scope = rememberCoroutineScope()
  // Remembered so recomposition does not create a new container and lose track of running
  // subscriptions.
  val disposable = remember { CompositeDisposable() }
  val localContext = LocalContext.current

  // After the toggle succeeds, only the matching post is replaced with the view model's copy,
  // keeping the old entry when getPost returns null; a new array is assigned rather than edited in
  // place.
  fun onTapFavorite(id: Int) {
    viewModel.trackEngagementEvent(AnalyticsEvent.Engagement.EngagementPostLike)
    viewModel.toggleFavorite(id)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ _ ->
        state.posts = state.posts.map { if (it.id == id) viewModel.getPost(id) ?: it else it }.toTypedArray()
      }, { error ->
        viewModel.handleError(error)
      })
      .addTo(disposable)
  }

  fun toggleStock(id: Int) {
    viewModel.trackEngagementEvent(AnalyticsEvent.Engagement.EngagementBookmark)
    // The bookmark flips in the list before the request finishes, e.g. true becomes false at once;
    // a null stock stays null because ?.not() passes null through.
    state.posts = state.posts.map {
      if (it.id == id) it.copy(stock = it.stock?.not()) else it
    }.toTypedArray()
    viewModel.toggleStock(id)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ Timber.d(it.toString()) }, { error ->
        state.posts = state.posts.map {
          // On failure the same post is flipped back, then a fresh array is assigned so the list
          // sees the change.
          if (it.id == id) it.stock = it.stock?.not()
          it
        }.toTypedArray()
        // A missing access token also opens the guest registration page; handleError still runs
        // afterwards.
        if (error == ApplicationError.NoAccessToken) {
          navController.navigate("guest/encourage_registration")
        }
        viewModel.handleError(error)
      })
      .addTo(disposable)
  }

  fun onTapStock(id: Int) {
    // The toggle runs only through handleAuthedMemberAction, which is given the navController and
    // this page's disposable.
    handleAuthedMemberAction(navController, disposable) {
      PostListPagePostListPageOnTapStockClosure1x1(::toggleStock, id).invoke()
    }
  }

  fun onTapMenuItem(index: Int, isMyPost: Boolean) {
    // The picker drawer is closed first, whichever item was chosen.
    store.dispatch(Action.CloseModalBottomDrawer)  // モーダル閉じる

    // index is positional into the same list that built the picker in onTapMenu, so isMyPost must
    // match the list that was shown or the index maps to a different menu type.
    val menuType = if (isMyPost) {
      viewModel.choicesForMyMenuModal[index].first
    } else {
      viewModel.choicesForOtherMenuModal[index].first
    }
    when (menuType) {
      PostMenuType.PostShare -> {
        // シェアメニュー
        viewModel.trackEngagementEvent(AnalyticsEvent.Engagement.EngagementShareFromOptions)

        // The post id is turned into text and encoded with urlSafeEncodeBase64 before
        // substitution, then the openExternalBrowser flag is appended.
        val shareUrl = "https://app-share.example/posts/{post_id}".replace("{post_id}", state.selectedPostId.toString().urlSafeEncodeBase64()) + "?openExternalBrowser=1"
        ShareCompat.IntentBuilder(localContext)
          .setText("↓詳しくはこちら\n$shareUrl")
          .setType("text/plain")
          .startChooser();
      }
      PostMenuType.UserReport -> {
        // Report items replace the drawer with a new one built from the state, view model,
        // disposable and chosen menu type.
        store.dispatch(
          Action.ExpandModalBottomDrawer(drawer = { PostListPagePostListPageOnTapMenuItemClosure1x5(state, viewModel, disposable, menuType)() })
        )
      }
      PostMenuType.PostReport -> {
        store.dispatch(
          Action.ExpandModalBottomDrawer(drawer = { PostListPagePostListPageOnTapMenuItemClosure1x4(state, viewModel, disposable, menuType)() })
        )
      }
      PostMenuType.PostEdit -> {
        // 編集ボタン
        navController.navigate("posts/edit/${state.selectedPostId}")
      }
      PostMenuType.PostDelete -> {
        // 削除ボタン
        state.loading = true
        // doOnEvent runs on both success and error, so loading is cleared before either callback.
        viewModel.deletePost(state.selectedPostId)
          .observeOn(AndroidSchedulers.mainThread())
          .doOnEvent { _, _ ->
            state.loading = false
          }
          .subscribe({
            // Recording menuType is what makes the AlertDialog below appear; the deleted post is
            // then dropped from the list by selectedPostId.
            state.menuType = menuType
            state.posts = state.posts.filter { it.id != state.selectedPostId }.toTypedArray()
          }, { error ->
            viewModel.handleError(error)
          })
          .addTo(disposable)
      }
      else -> {}
    }
  }

  fun onTapMenu(id: Int) {
    // Stored before the async uid lookup so later menu items act on this post.
    state.selectedPostId = id

    // メニュー
    viewModel.getProfileUid()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ profileUid ->
        val post = viewModel.getPost(id)
        post?.userUid?.let { userId ->
          state.selectedUserId = userId
        }
        // RxJava 3 never emits null, so when getPost returns null the comparison is false and the
        // other-user menu is shown.
        val isMyPost = post?.userUid == profileUid

        if (isMyPost) {
          viewModel.trackEngagementEvent(AnalyticsEvent.Engagement.EngagementOptionsMine)
        } else {
          viewModel.trackEngagementEvent(AnalyticsEvent.Engagement.EngagementOptionsOther)
        }

        // Labels come from the second element of each pair; onTapMenuItem later indexes the same
        // list, so both must keep the same order.
        store.dispatch(
          Action.ExpandModalBottomDrawer(drawer = {
            SimplePickerModal(contents = (if (isMyPost) viewModel.choicesForMyMenuModal else viewModel.choicesForOtherMenuModal)
              .map { (_, label) -> PickerModalContentsDataClass(label) },
              onTapItem = PostListPagePostListPageOnTapMenuClosure1x1x2x3(::onTapMenuItem, post, profileUid))
          })
        )
      }, { error ->
        viewModel.handleError(error)
      })
      .addTo(disposable)
  }

  fun onTapComment(id: Int) {
    handleAuthedMemberAction(navController, disposable) {
      PostListPagePostListPageOnTapCommentClosure1x1(navController, id).invoke()
    }
  }

  fun onTapUser(userId: String) {
    // Viewer analytics are sent only when judgeSendTrackViewerEvent allows it for this
    // navController.
    if (viewModel.judgeSendTrackViewerEvent(navController)) {
      viewModel.trackViewerEvent(AnalyticsEvent.Viewer.ViewerPostsUserNameTap)
    }
    // ユーザ情報ページへ遷移
    viewModel.getProfileUid().subscribe({ profileUid ->
      scope.launch {
        // Another user's name opens that user's page; the signed-in user's own name switches the
        // root navigator to the my tab instead.
        if (profileUid != userId) {
          navController.navigate("users/${userId}")
        } else {
          // Route of the top entry on the root navigator's back stack.
          val lastRoute = (store.state as AppState).rootNav?.currentBackStack?.value?.map { it.destination.route }?.last()
          // NOTE: タブ内のため、自身のBottomniavigationからの遷移は無視する
          val regex = """^tab/my""".toRegex()
          // Navigation is skipped when that route already starts with tab/my, so tapping your own
          // name inside that tab does nothing.
          if (lastRoute != null && regex.containsMatchIn(lastRoute) == false) {
            (store.state as AppState).rootNav?.navigate(
              "tab/my/?route=null",
              PostListPagePostListPageOnTapUserClosure1x1x1x1
            )
          }
        }
      }
    }, { error ->
      viewModel.handleError(error)
    })
    .addTo(disposable)
  }

  fun onTapImage(id: Int, imageIndex: Int) {
    // Without a root navigator nothing happens.
    val rootNav = (store.state as AppState).rootNav ?: return
    // ViewPagerで表示する画像のインデックスを渡す。動画の場合はVideoViewerPageに遷移
    val isVideo = viewModel.getPost(id)?.images?.get(imageIndex)?.isVideo == true
    if (isVideo) {
      rootNav.navigate("video/?post_id=${id}&current_page=${imageIndex}")
    } else {
      rootNav.navigate(
        "images/?post_id=${id}&current_page=$imageIndex",
        PostListPagePostListPageOnTapImageClosure1x1x1
      )
    }
  }

  // Only the first pair is used; its time is divided by 1000, so 2500 becomes 2.5 seconds.
  fun onVisibleTime(itemsWithTime: List<Pair<Int, Long>>) {
    val firstItem = itemsWithTime.first()
    val visibleTimeSec = firstItem.second.toDouble() / 1_000
    // Posts not yet present in state are not logged.
    val post = state.posts.firstOrNull { it.id == firstItem.first } ?: return

    // The view log is always sent; the four analytics events below need the judge check and all
    // receive the same seconds value.
    viewModel.log(LogEvent.ViewPosts(post.userUid.orEmpty(), post.id.toString(), visibleTimeSec))
    if (viewModel.judgeSendTrackViewerEvent(navController)) {
      viewModel.trackViewerEvent(AnalyticsEvent.Viewer.ViewerPostScroll)
      viewModel.trackViewerEventWithValue(AnalyticsEvent.Viewer.ViewerPostsWatch, visibleTimeSec)
      viewModel.trackViewerEventWithValue(AnalyticsEvent.Viewer.ViewerPostsScrollNumber, visibleTimeSec)
      viewModel.trackLargeScaleEventWithValue(AnalyticsEvent.LargeScale.ViewerPostsScrollTime, visibleTimeSec)
    }
  }

  fun onTapNavigateRoute(id: Int, userId: String) {
    viewModel.trackEngagementEvent(AnalyticsEvent.Engagement.EngagementGoHere)
    viewModel.log(LogEvent.LocationButtonTap(userId, id))
    navController.navigate("posts/guide/${id}")
  }

  fun onChangeCollapse(expand: Boolean) {
    if (viewModel.judgeSendTrackViewerEvent(navController) && expand) {
      viewModel.trackViewerEvent(AnalyticsEvent.Viewer.ViewerPostsSeeMoreButtonTap)
    }
  }

  fun onTapHashTag(hashTag: String) {
    if (viewModel.judgeSendTrackViewerEvent(navController)) {
      viewModel.trackViewerEvent(AnalyticsEvent.Viewer.ViewerPostsHashTagTap)
    }
    // Removes half-width and full-width hash marks and whitespace, e.g. "#ramen tokyo" becomes
    // "ramentokyo".
    val query = hashTag.replace("""[#＃\s\n]""".toRegex(), "") // ReplaceAll

    // The hashtag page opens in Map display with circle and post_ids passed as null.
    navController.navigate("posts/hashtag/${query}/?post_display_type=${PostDisplayType.Map.rawValue}&circle=null&post_ids=null")
  }

  fun onTapShare(postId: Int) {
    viewModel.trackEngagementEvent(AnalyticsEvent.Engagement.EngagementShare)

    // Built the same way as the share link in the menu handler.
    val shareUrl = "https://app-share.example/posts/{post_id}".replace("{post_id}", postId.toString().urlSafeEncodeBase64()) + "?openExternalBrowser=1"
    ShareCompat.IntentBuilder(localContext)
      .setText("↓詳しくはこちら\n$shareUrl")
      .setType("text/plain")
      .startChooser();
  }

  fun onTapFavoriteUser(id: Int) {
    // This engagement event, unlike the others here, is gated by the viewer judge check.
    if (viewModel.judgeSendTrackViewerEvent(navController)){
      viewModel.trackEngagementEvent(AnalyticsEvent.Engagement.EngagementReactions)
    }
    navController.navigate("users/favoring/?post_id=$id")
  }

  // Read during composition because a CompositionLocal cannot be read from the plain callback
  // below.
  val uriHandler = LocalUriHandler.current
  fun onTapUrl(url: String) {
    uriHandler.openUri(url)
  }

  // 初期化時の処理
  LaunchedEffect(true) {
    // Collects ids the view model has no post for; cached posts are appended in postIds order
    // meanwhile.
    val postIds = mutableListOf<Int>()

    viewModel.postIds.forEach { postId ->
      val post = viewModel.getPost(postId)
      if (post == null) {
        postIds.add(postId)
      } else {
        state.posts += post
      }
    }

    // ログイン中のユーザID取得
    viewModel.getProfileUid().subscribe({ profileUid ->
      state.profileUid = profileUid
    }, { error ->
      viewModel.handleError(error)
    })
      .addTo(disposable)

    // 未取得の投稿データ取得
    if (postIds.contains(viewModel.focusedId)) {
      // When the focused post itself is missing, a global loading indicator is shown and scrolling
      // waits for the fetch.
      store.dispatch(Action.SetLoading)
      viewModel.fetchPostDetails(postIds)
        .observeOn(AndroidSchedulers.mainThread())
        .doOnEvent { _, _ ->
          store.dispatch(Action.ClearLoading)
        }
        .subscribe({
          // A result that is not a list of PostModel ends the callback without changes.
          val post = it.value as? List<PostModel> ?: return@subscribe
          state.posts += post
          // Scrolling happens only once state holds as many posts as there are ids.
          if (state.posts.size == viewModel.postIds.size) {
            store.dispatch(Action.ClearLoading)
            // Fetched posts are appended after cached ones, so list order can differ from postIds;
            // the focused index is found by id, not by position.
            val focusedPostIndex = state.posts.indexOfFirst { viewModel.focusedId == it.id }
            scope.launch {
              scrollState.scrollToItem(minOf(focusedPostIndex, state.posts.size-1))
            }
          }
        }, { error ->
          viewModel.handleError(error)
        })
        .addTo(disposable)
    } else {
      // A focusedId of 0 skips scrolling.
      if (viewModel.focusedId != 0) {
        // タップした時の目当のPostModelのindex
        val focusedPostIndex = state.posts.indexOfFirst {viewModel.focusedId == it.id }
        // The scroll runs in the page's coroutine scope through a closure given the scroll state,
        // index and state.
        scope.launch(block = PostListPagePostListPageClosure1x7(scrollState, focusedPostIndex, state))
      }
      // Remaining posts load in the background without a loading indicator and are appended when
      // they arrive.
      if (postIds.size > 0) {
        viewModel.fetchPostDetails(postIds)
          .subscribe({
            val post = it.value as? List<PostModel> ?: return@subscribe
            state.posts += post
          }, { error ->
            viewModel.handleError(error)
          })
          .addTo(disposable)
      }
    }
  }

  // Keyed on true, so it is set up once; the closure built with the disposable serves as its
  // dispose handler.
  DisposableEffect(true) {
    // composableから抜ける時に呼ばれる
    PostListPagePostListPageInvokeInlinedOnDisposeClosure2x1(disposable)
  }

  Scaffold(
    modifier = if (scaffoldPadding != null) Modifier.padding(scaffoldPadding) else Modifier,
    topBar = {
      DefaultTopAppBar(
        "投稿詳細",
        navController
      )
    },
  ) { innerPadding ->
    Box(modifier = Modifier.padding(innerPadding)) {
      // Until posts exist only the top bar is shown.
      if (state.posts.isNotEmpty()) {
        PostDetailList(
          state = PostDetailListState(state.posts),
          lazyListState = scrollState,
          profileUid = state.profileUid,
          onVisibleTime = ::onVisibleTime,
          onTapUser = ::onTapUser,
          onTapMenu = ::onTapMenu,
          onTapImage = ::onTapImage,
          onTapNavigateRoute = ::onTapNavigateRoute,
          onTapFavorite = ::onTapFavorite,
          onTapFavoriteUser = ::onTapFavoriteUser,
          onTapComment = ::onTapComment,
          onTapStock = ::onTapStock,
          onTapShare = ::onTapShare,
          onTapHashTag = ::onTapHashTag,
          onTapUrl = ::onTapUrl,
          onChangeCollapse = ::onChangeCollapse
        )
      }
      // In this page menuType is set only after a successful delete; the dialog's button, title
      // and text closures receive the state, and the button also gets the navController.
      if (state.menuType != null) {
        AlertDialog(
          modifier = Modifier.align(Alignment.Center),
          onDismissRequest = PostListPagePostListPageClosure4x1x1,
          confirmButton = { PostListPagePostListPageClosure4x1x2(state, navController)() },
          dismissButton = null,
          title = { PostListPagePostListPageClosure4x1x3(state)() },
          text = { PostListPagePostListPageClosure4x1x4(state)() }
        )
      }
    }
  }
}
