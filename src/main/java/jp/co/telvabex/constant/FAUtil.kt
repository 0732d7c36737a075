/*
 * Declares event names and parameter keys for event logging as nested singleton objects, each
 * parameter pairing a fixed key with a mutable value. The sealed classes Param and Event and the
 * object Param act only as namespaces, because the objects inside implement FAParam or FAEvent
 * instead of extending them. Every value is a var on a singleton, so setting one changes what
 * every later reader sees until it is set again. A caller should therefore assign a value right
 * before reading the parameter.
 */
package jp.co.telvabex.constant

sealed class FAUtil {

    interface FAParam<T: Any?> {
        val key: String
        var value: T
    }

    sealed class Param {
        object Timestamp : FAParam<Int> {
            override val key = "timestamp"
            override var value: Int = 0
        }
    }

    interface FAEvent {
        val name: String
    }

    sealed class Event {
        object APP_EXCEPTION: FAEvent {
            override val name = "app_exception"

            object Param {
                object Fatal : FAParam<Long> {
                    override val key = "fatal"
                    override var value: Long = 0
                }

                object Reason : FAParam<String> {
                    override val key = "reason"
                    override var value: String = ""
                }
            }
        }

        object SCREEN_VIEW : FAEvent {
            override val name: String = "screen_view"

            interface ScreenViewParam {
                val SCREEN_NAME: FAParam<String>;
                val SCREEN_CLASS: FAParam<String>;
            }

            object User {
                object Param : ScreenViewParam {
                    /**
                     * These anonymous FAParam objects come with a preset Japanese screen name and
                     * class name, and both values can be overwritten.
                     */
                    override val SCREEN_NAME: FAParam<String> = object : FAParam<String> {
                        override val key = "screen_name"
                        override var value: String = "ユーザー画面"
                    }
                    override val SCREEN_CLASS: FAParam<String> = object : FAParam<String> {
                        override val key = "screen_class"
                        override var value: String = "UserViewController"
                    }
                }
            }
        }
    }

}
