/*
 * Wraps a native session handle and ties its native lifetime to this JVM object. On construction
 * it registers a clean action that frees the handle once the wrapper becomes unreachable or is
 * cleaned. uniffiClonePointer asks the native side for a separate clone of the handle.
 */
package com.tortefen.wallet.sdk.rs

import com.sun.jna.Pointer

/**
 * A native session handle with no methods of its own; it is passed back to the session functions.
 */
@Suppress("NAME_SHADOWING")
open class SessionManager: FFIObject {
    constructor(pointer: Pointer): super(pointer)
    constructor(noPointer: NoPointer): super(noPointer)

    /**
     * The action holds only the pointer, not this, so it does not keep the wrapper reachable and
     * stop itself from ever running.
     */
    override val cleanable: UniffiCleaner.Cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))

    override fun uniffiClonePointer(): Pointer {
        val status = UniffiRustCallStatus()
        // A failed status from the clone call is turned into an exception by the check that
        // follows.
        val clonedPointer = UniffiLib.INSTANCE.uniffi_wallet_sdk_rs_fn_clone_sessionmanager(pointer!!, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedPointer
    }

    private class UniffiCleanAction(private val pointer: Pointer?): Runnable {
        override fun run() {
            // A null pointer leaves nothing to free, so the native call is skipped.
            pointer?.let { ptr ->
                val status = UniffiRustCallStatus()
                UniffiLib.INSTANCE.uniffi_wallet_sdk_rs_fn_free_sessionmanager(ptr, status)
                uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            }
        }
    }
}
