package jp.co.telvabex.presenter.page.route.tab.home

import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import jp.co.telvabex.enumclass.MetapsPayloadType
import jp.co.telvabex.enumclass.PostDisplayType
import jp.co.telvabex.presenter.page.route.tab.home.search.SearchType
import jp.co.telvabex.repository.webapi.top.SearchTargetsApi
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.defaultCategoryState
import jp.co.telvabex.state.store
import jp.co.telvabex.util.extension.URLEncode

// Resets the saved and live home state to its initial values.
private fun initState(
  state: HomeTopSavableState,
  liveState: HomeTopState
) {
  state.refresh = true
  state.postDisplayType = PostDisplayType.Map
  state.postIds = listOf()
  state.mapPostIds = listOf()
  state.areaName = "\u30c0\u30df\u30fc\u30a8\u30ea\u30a2"
  state.searchWord = ""
  state.hiddenSearchResult = true
  state.hiddenReloadButton = true
  state.categoryState = defaultCategoryState
  state.areas = listOf()
  state.totalPostCount = 0
  liveState.loading = false
  liveState.selectedPost = null
  liveState.selectedUserId = ""
  state.menuType = null
  state.profileUid = ""
  state.focusedPostId = 0
  state.loadedMap = false
  state.paginate = 0
  liveState.pageLoading = false
  state.listFocusPostIndex = 0
  liveState.infiniteScrollLoading = false
  state.center = null
  state.radius = null
  state.selectedSearchType = SearchType.All
  state.searchResult = SearchTargetsApi.Get.Response.Data()
  state.doneInitialLoadPost = false
}

/**
 * Metapsのペイロードによるrouteへの遷移、state更新
 */
private fun dispatchMetapsPayloadState(navController: NavController) {
  val metapsPayloadType = store.state.metapsPayloadType

  when (metapsPayloadType) {
    is MetapsPayloadType.Post -> {
      val postId = metapsPayloadType.postId
      navController.navigate("posts/?ids=${postId}&focused_id=${postId}")
      store.dispatch(Action.SetMetapsPayload(null))
    }

    is MetapsPayloadType.MyPage -> {
      val rootNav = store.state.rootNav
      rootNav?.navigate("tab/my/?route=null") {
        popUpTo(rootNav.graph.findStartDestination().id) {
          saveState = true
        }
        launchSingleTop = true
        restoreState = true
      }
      store.dispatch(Action.SetMetapsPayload(null))
    }

    is MetapsPayloadType.Url -> {
      metapsPayloadType.url?.let { url ->
        navController.navigate(url.URLEncode())
      }
      store.dispatch(Action.SetMetapsPayload(null))
    }

    is MetapsPayloadType.Notification -> {
      val rootNav = store.state.rootNav
      rootNav?.navigate("tab/notification") {
        popUpTo(rootNav.graph.findStartDestination().id) {
          saveState = true
        }
        launchSingleTop = true
        restoreState = true
      }
    }

    is MetapsPayloadType.Pickup -> {
      store.dispatch(Action.SetMetapsPayload(null))
    }

    else -> {
      store.dispatch(Action.SetMetapsPayload(null))
    }
  }
}
