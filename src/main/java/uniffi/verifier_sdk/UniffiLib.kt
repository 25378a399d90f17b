package uniffi.verifier_sdk

import com.sun.jna.Library
import com.sun.jna.Native
import uniffi.ut_dts_verifier.UniffiRustCallStatus

// This crate's scaffolding is linked into the ut_dts_verifier library, so its buffer functions are
// loaded from there.
internal interface UniffiLib : Library {
    companion object {
        internal val INSTANCE: UniffiLib by lazy {
            Native.load("ut_dts_verifier", UniffiLib::class.java)
        }
    }
    fun ffi_verifier_sdk_rustbuffer_alloc(`size`: Long,
    uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun ffi_verifier_sdk_rustbuffer_free(`buf`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, ): Unit
}
