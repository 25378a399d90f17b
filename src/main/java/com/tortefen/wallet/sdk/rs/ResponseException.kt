/*
 * Response errors, with a Generic string variant and a MissingSignature variant that has no
 * payload. The companion lifts native error buffers through FfiConverterTypeResponseError.
 */
package com.tortefen.wallet.sdk.rs

sealed class ResponseException: Exception() {
    // Each variant is a nested class
    class Generic(val value: kotlin.String) : ResponseException() {
        override val message
            get() = "value=${ value }"
    }
    
    /**
     * MissingSignature has no payload, so its message is the empty string rather than
     * value=<text>.
     */
    class MissingSignature() : ResponseException() {
        override val message
            get() = ""
    }
    

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<ResponseException> {
        override fun lift(error_buf: RustBuffer.ByValue): ResponseException = FfiConverterTypeResponseError.lift(error_buf)
    }
}
