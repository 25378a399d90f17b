/*
 * Mirrors the native call-status struct that each call fills: code holds one of the three
 * constants below, and error_buf carries the error payload. The predicates read only code, so any
 * other value makes all three return false. create builds a by-value copy to hand back to native
 * code.
 */
package uniffi.ut_dts_verifier

import com.sun.jna.Structure

internal const val UNIFFI_CALL_SUCCESS = 0.toByte()
internal const val UNIFFI_CALL_ERROR = 1.toByte()
internal const val UNIFFI_CALL_UNEXPECTED_ERROR = 2.toByte()

@Structure.FieldOrder("code", "error_buf")
internal open class UniffiRustCallStatus : Structure() {
    @JvmField var code: Byte = 0
    @JvmField var error_buf = RustBuffer.ByValue()

    class ByValue: UniffiRustCallStatus(), Structure.ByValue
    
    fun isSuccess(): Boolean {
        return code == UNIFFI_CALL_SUCCESS
    }
    
    fun isError(): Boolean {
        return code == UNIFFI_CALL_ERROR
    }
    
    fun isPanic(): Boolean {
        return code == UNIFFI_CALL_UNEXPECTED_ERROR
    }
    
    companion object {
        fun create(code: Byte, errorBuf: RustBuffer.ByValue): UniffiRustCallStatus.ByValue {
            val callStatus = UniffiRustCallStatus.ByValue()
            callStatus.code = code
            callStatus.error_buf = errorBuf
            return callStatus
        }
    }
}
