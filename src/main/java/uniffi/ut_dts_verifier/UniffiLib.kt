/*
 * Loads the native ut_dts_verifier library through JNA and binds its exported C functions to the
 * UniffiLib interface. The library is loaded once, lazily, on first access to UniffiLib.INSTANCE.
 * Before the instance is handed out, the contract version and the per-function checksums reported
 * by the library are compared with constants in this code, and the Crypto callback setup is run. A
 * mismatch throws RuntimeException out of the lazy initializer, so the first caller to touch
 * INSTANCE sees it. The bindings cover the verify and status functions, RustBuffer management,
 * per-type future handling and the checksum and version queries.
 */
package uniffi.ut_dts_verifier

import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Pointer

// The library name can be overridden with the system property
// `uniffi.component.<componentName>.libraryOverride`.
@Synchronized
private fun findLibraryName(componentName: String): String {
    // The key embeds componentName, so for "ut_dts_verifier" the property read is
    // uniffi.component.ut_dts_verifier.libraryOverride.
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    if (libOverride != null) {
        return libOverride
    }
    // Without an override the bare name is returned, and JNA maps it to the platform file name,
    // for example libut_dts_verifier.so on Linux.
    return "ut_dts_verifier"
}

/**
 * Lib is reified so that Lib::class.java is available at runtime for Native.load, which is why the
 * function must be inline.
 */
private inline fun <reified Lib : Library> loadIndirect(
    componentName: String
): Lib {
    // Native.load throws UnsatisfiedLinkError when no library with the resolved name can be found.
    return Native.load<Lib>(findLibraryName(componentName), Lib::class.java)
}

// A JNA Library to expose the extern-C FFI definitions.
// This is an implementation detail which will be called internally by the public API.

internal interface UniffiLib : Library {
    companion object {
        /**
         * Kotlin's default lazy is synchronized, so the block runs at most once at a time; if it
         * throws, the value stays uninitialized and the next access runs the whole block again.
         */
        internal val INSTANCE: UniffiLib by lazy {
            val componentName = "ut_dts_verifier"
            val lib = loadIndirect<UniffiLib>(componentName)
            // The version is checked before the checksums, so a library built for a different
            // contract fails with the version message before any checksum symbol is called.
            uniffiCheckContractApiVersion(lib)
            uniffiCheckApiChecksums(lib)
            // This runs before lib is returned, so it completes before any caller can reach a
            // verify function through INSTANCE.
            uniffiCallbackInterfaceCrypto.register(lib)
            lib
        }
    }
    /**
     * crypto travels as a Long handle, the payload as a RustBuffer and the boolean as a Byte; the
     * Outcome comes back in the RustBuffer type of the uniffi.verifier_sdk package. The native
     * side reports failure by filling uniffi_out_err.
     */
    fun uniffi_ut_dts_verifier_fn_func_food_handler_permit_verify(`crypto`: Long,`qrCodePayload`: RustBuffer.ByValue,`isTestModeEnabled`: Byte,
    uniffi_out_err: UniffiRustCallStatus, ): uniffi.verifier_sdk.RustBuffer.ByValue
    fun uniffi_ut_dts_verifier_fn_func_ohv_education_adult_verify(`crypto`: Long,`qrCodePayload`: RustBuffer.ByValue,`isTestModeEnabled`: Byte,
    uniffi_out_err: UniffiRustCallStatus, ): uniffi.verifier_sdk.RustBuffer.ByValue
    /**
     * Takes the status list text and an index passed as a signed Int, and returns a string in a
     * RustBuffer.
     */
    fun uniffi_ut_dts_verifier_fn_func_retrieve_credential_status(`statusListResponse`: RustBuffer.ByValue,`idx`: Int,
    uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    /**
     * Takes no call status, so nothing from this call is reported through UniffiRustCallStatus.
     */
    fun uniffi_ut_dts_verifier_fn_init_callback_vtable_crypto(`vtable`: UniffiVTableCallbackInterfaceCrypto,
    ): Unit
    /**
     * These four functions allocate, build, grow and free buffers whose memory belongs to the
     * native library; free is the way to release a buffer obtained from it.
     */
    fun ffi_ut_dts_verifier_rustbuffer_alloc(`size`: Long,
    uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun ffi_ut_dts_verifier_rustbuffer_from_bytes(`bytes`: ForeignBytes.ByValue,
    uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun ffi_ut_dts_verifier_rustbuffer_free(`buf`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, ): Unit
    fun ffi_ut_dts_verifier_rustbuffer_reserve(`buf`: RustBuffer.ByValue,`additional`: Long,
    uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    /**
     * Each result type has poll, cancel, free and complete functions that share one future handle.
     * Only complete takes a call status and returns the typed result. poll passes callbackData
     * back through the callback unchanged.
     */
    fun ffi_ut_dts_verifier_rust_future_poll_u8(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_ut_dts_verifier_rust_future_cancel_u8(`handle`: Long,
    ): Unit
    fun ffi_ut_dts_verifier_rust_future_free_u8(`handle`: Long,
    ): Unit
    /**
     * The unsigned and signed variants of a width return the same JVM type, here Byte for u8 and
     * i8, so unsigned values arrive in signed form.
     */
    fun ffi_ut_dts_verifier_rust_future_complete_u8(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, ): Byte
    fun ffi_ut_dts_verifier_rust_future_poll_i8(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_ut_dts_verifier_rust_future_cancel_i8(`handle`: Long,
    ): Unit
    fun ffi_ut_dts_verifier_rust_future_free_i8(`handle`: Long,
    ): Unit
    fun ffi_ut_dts_verifier_rust_future_complete_i8(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, ): Byte
    fun ffi_ut_dts_verifier_rust_future_poll_u16(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_ut_dts_verifier_rust_future_cancel_u16(`handle`: Long,
    ): Unit
    fun ffi_ut_dts_verifier_rust_future_free_u16(`handle`: Long,
    ): Unit
    fun ffi_ut_dts_verifier_rust_future_complete_u16(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, ): Short
    fun ffi_ut_dts_verifier_rust_future_poll_i16(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_ut_dts_verifier_rust_future_cancel_i16(`handle`: Long,
    ): Unit
    fun ffi_ut_dts_verifier_rust_future_free_i16(`handle`: Long,
    ): Unit
    fun ffi_ut_dts_verifier_rust_future_complete_i16(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, ): Short
    fun ffi_ut_dts_verifier_rust_future_poll_u32(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_ut_dts_verifier_rust_future_cancel_u32(`handle`: Long,
    ): Unit
    fun ffi_ut_dts_verifier_rust_future_free_u32(`handle`: Long,
    ): Unit
    fun ffi_ut_dts_verifier_rust_future_complete_u32(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, ): Int
    fun ffi_ut_dts_verifier_rust_future_poll_i32(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_ut_dts_verifier_rust_future_cancel_i32(`handle`: Long,
    ): Unit
    fun ffi_ut_dts_verifier_rust_future_free_i32(`handle`: Long,
    ): Unit
    fun ffi_ut_dts_verifier_rust_future_complete_i32(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, ): Int
    fun ffi_ut_dts_verifier_rust_future_poll_u64(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_ut_dts_verifier_rust_future_cancel_u64(`handle`: Long,
    ): Unit
    fun ffi_ut_dts_verifier_rust_future_free_u64(`handle`: Long,
    ): Unit
    fun ffi_ut_dts_verifier_rust_future_complete_u64(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, ): Long
    fun ffi_ut_dts_verifier_rust_future_poll_i64(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_ut_dts_verifier_rust_future_cancel_i64(`handle`: Long,
    ): Unit
    fun ffi_ut_dts_verifier_rust_future_free_i64(`handle`: Long,
    ): Unit
    fun ffi_ut_dts_verifier_rust_future_complete_i64(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, ): Long
    fun ffi_ut_dts_verifier_rust_future_poll_f32(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_ut_dts_verifier_rust_future_cancel_f32(`handle`: Long,
    ): Unit
    fun ffi_ut_dts_verifier_rust_future_free_f32(`handle`: Long,
    ): Unit
    fun ffi_ut_dts_verifier_rust_future_complete_f32(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, ): Float
    fun ffi_ut_dts_verifier_rust_future_poll_f64(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_ut_dts_verifier_rust_future_cancel_f64(`handle`: Long,
    ): Unit
    fun ffi_ut_dts_verifier_rust_future_free_f64(`handle`: Long,
    ): Unit
    fun ffi_ut_dts_verifier_rust_future_complete_f64(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, ): Double
    fun ffi_ut_dts_verifier_rust_future_poll_pointer(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_ut_dts_verifier_rust_future_cancel_pointer(`handle`: Long,
    ): Unit
    fun ffi_ut_dts_verifier_rust_future_free_pointer(`handle`: Long,
    ): Unit
    /**
     * The pointer variant returns a nullable Pointer.
     */
    fun ffi_ut_dts_verifier_rust_future_complete_pointer(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, ): Pointer?
    fun ffi_ut_dts_verifier_rust_future_poll_rust_buffer(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_ut_dts_verifier_rust_future_cancel_rust_buffer(`handle`: Long,
    ): Unit
    fun ffi_ut_dts_verifier_rust_future_free_rust_buffer(`handle`: Long,
    ): Unit
    /**
     * The rust_buffer variant hands back a buffer that the caller then owns.
     */
    fun ffi_ut_dts_verifier_rust_future_complete_rust_buffer(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, ): RustBuffer.ByValue
    fun ffi_ut_dts_verifier_rust_future_poll_void(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_ut_dts_verifier_rust_future_cancel_void(`handle`: Long,
    ): Unit
    fun ffi_ut_dts_verifier_rust_future_free_void(`handle`: Long,
    ): Unit
    /**
     * Even with no return value, complete still fills the status so errors can be detected.
     */
    fun ffi_ut_dts_verifier_rust_future_complete_void(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, ): Unit
    /**
     * Each checksum query returns a Short that uniffiCheckApiChecksums compares with a fixed
     * constant.
     */
    fun uniffi_ut_dts_verifier_checksum_func_food_handler_permit_verify(
    ): Short
    fun uniffi_ut_dts_verifier_checksum_func_ohv_education_adult_verify(
    ): Short
    fun uniffi_ut_dts_verifier_checksum_func_retrieve_credential_status(
    ): Short
    fun uniffi_ut_dts_verifier_checksum_method_crypto_p256_verify(
    ): Short
    /**
     * Returns the contract version that uniffiCheckContractApiVersion compares with its built-in
     * value.
     */
    fun ffi_ut_dts_verifier_uniffi_contract_version(
    ): Int
    
}

/**
 * Compares the version built into this code, 26, with the value the loaded library reports.
 */
private fun uniffiCheckContractApiVersion(lib: UniffiLib) {
    // Get the bindings contract version from our ComponentInterface
    val bindingsContractVersion = 26
    // Get the scaffolding contract version by calling the into the dylib
    val scaffoldingContractVersion = lib.ffi_ut_dts_verifier_uniffi_contract_version()
    if (bindingsContractVersion != scaffoldingContractVersion) {
        // Thrown inside the lazy initializer of INSTANCE, so it reaches whichever call first
        // touches INSTANCE.
        throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
    }
}

@Suppress("UNUSED_PARAMETER")
private fun uniffiCheckApiChecksums(lib: UniffiLib) {
    // The literals are Ints narrowed with toShort, and values above 32767 wrap, so 64049.toShort()
    // is -1487, which matches the signed Short the native function returns.
    if (lib.uniffi_ut_dts_verifier_checksum_func_food_handler_permit_verify() != 64049.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_ut_dts_verifier_checksum_func_ohv_education_adult_verify() != 28673.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_ut_dts_verifier_checksum_func_retrieve_credential_status() != 8748.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // This check covers the p256_verify method of the Crypto callback interface as well as the
    // three exported functions.
    if (lib.uniffi_ut_dts_verifier_checksum_method_crypto_p256_verify() != 59466.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
}
