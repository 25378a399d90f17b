package com.tortefen.wallet.sdk.rs

import com.sun.jna.Callback

/**
 * Called by the native side when a polled future can make progress.
 */
internal interface UniFfiRustFutureContinuationCallbackType : Callback {
    fun callback(continuationHandle: USize, pollResult: Short);
}
