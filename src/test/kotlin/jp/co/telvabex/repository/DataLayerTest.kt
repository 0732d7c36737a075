/*
 * Exercises the repositories and use cases against the stub server with no UI, covering four
 * things. These are which token is sent and how a 401 refreshes it; the post cache under likes,
 * stocks, failed calls and deletion; Room round trips for areas and membership; and that an empty
 * search sends nothing. setUp starts the server through TestApp.start and tearDown stops it. Each
 * test builds the Impl classes directly and blocks on their Rx results with blockingGet. Two tests
 * hand a repository an OkHttp Interceptor, one to rewrite responses and one to count requests.
 */
package jp.co.telvabex.repository

import jp.co.telvabex.TestApp
import jp.co.telvabex.enumclass.EntryType
import jp.co.telvabex.model.dataclass.generic.AreaDataClass
import jp.co.telvabex.repository.cache.PostCache
import jp.co.telvabex.repository.localdb.AppDatabase
import jp.co.telvabex.repository.webapi.top.PostsApi
import jp.co.telvabex.repository.webapi.top.SearchTargetsApi
import jp.co.telvabex.usecase.AreaUsecaseImpl
import jp.co.telvabex.usecase.PostUsecaseImpl
import jp.co.telvabex.usecase.ProfileUsecaseImpl
import jp.co.telvabex.usecase.SearchUsecaseImpl
import jp.co.telvabex.usecase.UserUsecaseImpl
import jp.co.telvabex.repository.webapi.top.AreasApi
import jp.co.telvabex.repository.webapi.mypage.AreaRadiusApi
import jp.co.telvabex.repository.webapi.HttpClient
import java.net.ServerSocket
import loupe.stubs.StubServer
import okhttp3.Interceptor
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = TestApp.start()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun accessTokenWinsOverGuestTokenAndIsRefreshedOn401() {
        val auth = AuthRepositoryImpl()
        UserUsecaseImpl().registerProvisionally().blockingGet()
        // Only a guest is registered, so the token sent is the guest token.
        assertEquals(auth.guestToken(), auth.token().blockingGet().value)

        auth.requestPincode("09011112222").blockingGet()
        // requestPincode makes the stub hold a code for the number, and TestApp.pincode reads that
        // code back for the login.
        val credentials = auth.loginWithPhoneNumber("09011112222", TestApp.pincode(server, "09011112222")).blockingGet()
        assertEquals(credentials.accessToken, auth.token().blockingGet().value)

        // a token the server no longer knows: refused with 401, refreshed, and the call runs again
        auth.setAccessToken("expired")
        // fetchProfile is the call that meets the 401 with the expired token.
        assertEquals(EntryType.GUEST.rawValue, ProfileUsecaseImpl().fetchProfile().blockingGet().entryType)
        assertNotEquals("expired", auth.accessToken())
    }

    @Test
    fun likeStockAndDeleteShowInThePostCache() {
        TestApp.member(server, "09022223333", "poster")
        TestApp.post("夕焼けがきれい")
        val posts = PostUsecaseImpl()
        // The caption filter narrows the list to the single post made above.
        val id = posts.fetch(PostsApi.Get.Request(caption = "夕焼け")).blockingGet().posts!!.single().id!!
        // A new post starts out not liked in the cache.
        assertEquals(false, PostCache.instance[id]?.favorite)

        posts.toggleFavorite(id).blockingGet()
        assertEquals(true, PostCache.instance[id]?.favorite)
        assertEquals(1, PostCache.instance[id]?.favoriteCount)
        posts.toggleStock(id).blockingGet()
        assertEquals(true, PostCache.instance[id]?.stock)
        assertEquals(true, posts.fetch(id).blockingGet().value?.stock)

        // a like and a stock that never reach the server are undone in the cache
        val api = HttpClient.baseUrl
        // ServerSocket(0) takes a free port and closes it when use ends, so the URL names a port
        // with nothing listening and both calls fail to connect.
        HttpClient.baseUrl = "http://127.0.0.1:" + ServerSocket(0).use { it.localPort }
        assertTrue(runCatching { posts.toggleFavorite(id).blockingGet() }.isFailure)
        assertTrue(runCatching { posts.toggleStock(id).blockingGet() }.isFailure)
        HttpClient.baseUrl = api
        // The cache must still hold the state from before the failed calls: liked, with a count of
        // 1.
        assertEquals(true to 1, PostCache.instance[id]?.favorite to PostCache.instance[id]?.favoriteCount)
        assertEquals(true, PostCache.instance[id]?.stock)

        posts.deletePost(id).blockingGet()
        // After deletion the cache has no entry at all, not an entry marked deleted.
        assertNull(PostCache.instance[id])
        assertEquals(0, posts.fetch(PostsApi.Get.Request(caption = "夕焼け")).blockingGet().totalCount)
    }

    @Test
    fun areasAndMembershipRoundTripThroughRoom() {
        UserUsecaseImpl().registerProvisionally().blockingGet()
        val profile = ProfileRepositoryImpl()
        assertEquals(EntryType.GUEST, profile.membershipEntry().blockingGet().value)
        profile.updateMembershipEntry(EntryType.AUTHED, "nick").blockingGet()
        assertEquals("nick", profile.membership().blockingGet().value?.nickname)
        assertEquals(EntryType.AUTHED, profile.membershipEntry().blockingGet().value)

        val areas = AreaUsecaseImpl()
        val area = areas.createArea(
            AreasApi.Post.Request(AreaDataClass(latitude = 35.68, longitude = 139.75, experience = "no_answer", name = "家", radius = 1000, relationType = "residence", radiusType = "up_to_1000"))
        ).blockingGet()
        assertEquals(listOf(area.id), areas.readAreaEntities().blockingGet().map { it.id })
        assertEquals(area.id, areas.areaId())

        // Deleting the only row empties the table, so the name read next can only come from
        // fetchAreas filling it again from the server.
        AppDatabase.build().areaDao().delete(AppDatabase.build().areaDao().getAll().single())
        areas.fetchAreas().blockingGet()
        assertEquals("家", areas.readAreaEntities().blockingGet().single().name)

        // a member's area changed, which the server answers under its old id: the local row is replaced, not lost
        TestApp.member(server, "09044445555", "areaowner")
        // Copying with a null id makes the server create a new area for the member instead of
        // reusing the guest's id.
        val mine = areas.createArea(AreasApi.Post.Request(area.copy(id = null))).blockingGet()
        val sameId = Interceptor { chain ->
            val response = chain.proceed(chain.request())
            // Every "id":<digits> in the body becomes mine's id, nested ones included; if mine.id
            // is 4, "id":9 turns into "id":4. The body can be read only once, so a new one is
            // built from the rewritten string with the original content type.
            val json = response.body!!.string().replace(Regex("\"id\":\\d+"), "\"id\":${mine.id}")
            response.newBuilder().body(json.toResponseBody(response.body!!.contentType())).build()
        }
        AreaRepositoryImpl(interceptor = sameId).updateAreaRadius(mine.id!!, AreaRadiusApi.Put.Request(AreaRadiusApi.Put.Request.Data("実家", 2000))).blockingGet()
        // firstOrNull turns a lost row into null, so the assertion fails with a value mismatch
        // instead of an exception.
        assertEquals("実家", areas.readAreaEntities().blockingGet().firstOrNull { it.id == mine.id }?.name)
    }

    @Test
    fun searchSendsNothingForAnEmptyKeyword() {
        UserUsecaseImpl().registerProvisionally().blockingGet()
        var requests = 0
        // Counts each request that passes through the repository's client.
        val counting = Interceptor { chain -> requests++; chain.proceed(chain.request()) }
        val search = SearchUsecaseImpl(SearchRepositoryImpl(interceptor = counting))
        val empty = search.search(SearchTargetsApi.Get.Request(keyword = "")).blockingGet()
        // Zero requests shows the empty keyword never reached the network.
        assertEquals(0, requests)
        assertTrue(empty.posts.isNullOrEmpty())
        search.search(SearchTargetsApi.Get.Request(keyword = "夕焼け")).blockingGet()
        assertEquals(1, requests)
        // The guest token is still stored after both searches.
        assertFalse(AuthRepositoryImpl().guestToken().isNullOrEmpty())
    }
}
