/*
 * Converts a native error buffer into the error value E that the caller reports.
 */
package com.tortefen.wallet.sdk.rs

interface UniffiRustCallStatusErrorHandler<E> {
    fun lift(error_buf: RustBuffer.ByValue): E;
}
