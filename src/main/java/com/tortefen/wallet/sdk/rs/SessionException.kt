/*
 * Session errors, with a single Generic variant whose message is value=<text>. The companion lifts
 * a native error buffer into it with FfiConverterTypeSessionError.
 */
package com.tortefen.wallet.sdk.rs

sealed class SessionException: Exception() {
    // Each variant is a nested class
    class Generic(val value: kotlin.String) : SessionException() {
        override val message
            get() = "value=${ value }"
    }
    

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<SessionException> {
        override fun lift(error_buf: RustBuffer.ByValue): SessionException = FfiConverterTypeSessionError.lift(error_buf)
    }
}
