/*
 * Error raised when building an MDoc fails. It has a single Generic string variant, and
 * MDoc.fromCbor uses its companion as the status handler.
 */
package com.tortefen.wallet.sdk.rs

sealed class MDocInitException: Exception() {
    // Each variant is a nested class
    class Generic(val value: kotlin.String) : MDocInitException() {
        override val message
            get() = "value=${ value }"
    }
    

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<MDocInitException> {
        override fun lift(error_buf: RustBuffer.ByValue): MDocInitException = FfiConverterTypeMDocInitError.lift(error_buf)
    }
}
