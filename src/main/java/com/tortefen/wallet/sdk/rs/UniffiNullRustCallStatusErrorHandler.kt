/*
 * Frees any error buffer it receives without reading it, and returns an InternalException with a
 * fixed message.
 */
package com.tortefen.wallet.sdk.rs

object UniffiNullRustCallStatusErrorHandler: UniffiRustCallStatusErrorHandler<InternalException> {
    override fun lift(error_buf: RustBuffer.ByValue): InternalException {
        RustBuffer.free(error_buf)
        return InternalException("Unexpected CALL_ERROR")
    }
}
