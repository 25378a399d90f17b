/*
 * Destroys any Disposable among the passed values, ignoring nulls and all other types.
 */
package com.tortefen.wallet.sdk.rs

@Suppress("EXPERIMENTAL_API_USAGE")
interface Disposable {
    fun destroy()
    companion object {
        fun destroy(vararg args: Any?) {
            args.filterIsInstance<Disposable>()
                .forEach(Disposable::destroy)
        }
    }
}
