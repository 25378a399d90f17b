package com.tortefen.wallet.sdk.rs

/**
 * Declared errors from termination calls. ErrorHandler decodes a native error buffer into the
 * matching variant through FfiConverterTypeTerminationError. Generic's message reads as value=
 * followed by its text.
 */
sealed class TerminationException: Exception() {
    // Each variant is a nested class
    class Generic(val value: kotlin.String) : TerminationException() {
        override val message
            get() = "value=${ value }"
    }
    

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<TerminationException> {
        override fun lift(error_buf: RustBuffer.ByValue): TerminationException = FfiConverterTypeTerminationError.lift(error_buf)
    }
}
