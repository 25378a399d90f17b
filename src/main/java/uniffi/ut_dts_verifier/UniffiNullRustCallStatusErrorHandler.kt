/*
 * Error handler for calls without declared errors: it frees the buffer and returns an
 * InternalException.
 */
package uniffi.ut_dts_verifier

public object UniffiNullRustCallStatusErrorHandler : UniffiRustCallStatusErrorHandler<InternalException> {
    override fun lift(error_buf: RustBuffer.ByValue): InternalException {
        RustBuffer.free(error_buf)
        return InternalException("Unexpected CALL_ERROR")
    }
}
