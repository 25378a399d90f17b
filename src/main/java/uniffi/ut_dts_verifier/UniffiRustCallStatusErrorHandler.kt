/*
 * Converts a native error buffer into the caller's error type E.
 */
package uniffi.ut_dts_verifier

interface UniffiRustCallStatusErrorHandler<E> {
    fun lift(error_buf: RustBuffer.ByValue): E;
}
