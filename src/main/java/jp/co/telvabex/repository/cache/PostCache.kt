/*
 * Keeps posts by id as an immutable map inside a BehaviorRelay. Each change pushes a new map, so
 * subscribers to observable get the current map at once and every later one.
 */
package jp.co.telvabex.repository.cache

import com.jakewharton.rxrelay3.BehaviorRelay
import io.reactivex.rxjava3.core.Observable
import jp.co.telvabex.model.domain.PostModel

/**
 * The posts the app has fetched, by id; one instance, shared by every repository.
 */
class PostCache private constructor() : AbstractMap<Int, PostModel>() {
    private val relay = BehaviorRelay.createDefault<Map<Int, PostModel>>(emptyMap())

    override val entries: Set<Map.Entry<Int, PostModel>> get() = get().entries

    fun get(): Map<Int, PostModel> = relay.value ?: emptyMap()

    fun observable(): Observable<Map<Int, PostModel>> = relay

    /**
     * Locked like remove, so two concurrent changes don't lose each other's work. Later pairs win:
     * {1=a} plus [(1,b),(2,c)] gives {1=b,2=c}.
     */
    @Synchronized
    fun add(posts: List<Pair<Int, PostModel>>) = relay.accept(get() + posts)

    fun add(id: Int, post: PostModel) = add(listOf(id to post))

    fun update(post: Pair<Int, PostModel>) = add(listOf(post))

    @Synchronized
    fun remove(id: Int) = relay.accept(get() - id)

    companion object {
        val instance = PostCache()
    }
}
