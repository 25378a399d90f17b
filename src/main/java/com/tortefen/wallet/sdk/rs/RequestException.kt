/*
 * Request errors, with a single Generic variant whose message is value=<text>. The companion
 * converts a native error buffer into it through FfiConverterTypeRequestError.
 */
package com.tortefen.wallet.sdk.rs

sealed class RequestException: Exception() {
    // Each variant is a nested class
    class Generic(val value: kotlin.String) : RequestException() {
        override val message
            get() = "value=${ value }"
    }
    

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<RequestException> {
        override fun lift(error_buf: RustBuffer.ByValue): RequestException = FfiConverterTypeRequestError.lift(error_buf)
    }
}
