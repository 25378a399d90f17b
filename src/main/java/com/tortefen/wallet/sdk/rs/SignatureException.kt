package com.tortefen.wallet.sdk.rs

/**
 * Declared errors from signature calls. ErrorHandler lifts a native error buffer into the matching
 * variant through FfiConverterTypeSignatureError. Generic's message reads as value= followed by
 * the text.
 */
sealed class SignatureException: Exception() {
    // Each variant is a nested class
    class Generic(val value: kotlin.String) : SignatureException() {
        override val message
            get() = "value=${ value }"
    }
    

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<SignatureException> {
        override fun lift(error_buf: RustBuffer.ByValue): SignatureException = FfiConverterTypeSignatureError.lift(error_buf)
    }
}
