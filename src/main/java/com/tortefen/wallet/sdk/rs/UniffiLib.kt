/*
 * Binds the native wallet_sdk_rs library through JNA, where each method of UniffiLib maps by name
 * to a native symbol. The shared INSTANCE is loaded on first access and passes through the two
 * uniffi check calls before any caller gets it. Objects travel as Pointer handles with clone and
 * free pairs, and values travel as RustBuffer structs passed by value. Most calls fill in a
 * UniffiRustCallStatus, and future handles have poll, cancel, complete and free calls for each
 * result type.
 */
package com.tortefen.wallet.sdk.rs

import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Pointer

internal interface UniffiLib : Library {
    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first accesses load the library
         * once; if loading or either check throws, the exception reaches the caller and the next
         * access runs the initializer again.
         */
        internal val INSTANCE: UniffiLib by lazy {
            val componentName = "wallet_sdk_rs"
            
            // Native.load builds a proxy whose calls go to the native functions of the same names,
            // so renaming a method here breaks the binding when that method is called.
            val lib = Native.load<UniffiLib>(findLibraryName(componentName), UniffiLib::class.java)
            
            // The checks run on the local lib rather than INSTANCE, which is not yet set while
            // this initializer runs.
            uniffiCheckContractApiVersion(lib)
            uniffiCheckApiChecksums(lib)
            // Loading of library with integrity check done.
            lib
        }
        
        /**
         * Kept separate from INSTANCE and lazy, so the cleaner is only created when something
         * first asks for it.
         */
        internal val CLEANER: UniffiCleaner by lazy {
            UniffiCleaner.create()
        }
    }

    /**
     * Most calls take a status struct that the native side fills in, and the caller must check its
     * code before trusting the result. Clone returns the new handle, while free returns
     * nothing.
     */
    fun uniffi_wallet_sdk_rs_fn_clone_mdoc(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus
    ): Pointer
/**
 * UniffiRustCallStatus is passed as a plain Structure, not its ByValue subclass, so JNA hands the
 * native side a pointer and copies back code and error_buf after the call returns.
 */
fun uniffi_wallet_sdk_rs_fn_free_mdoc(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus
    ): Unit
fun uniffi_wallet_sdk_rs_fn_constructor_mdoc_from_cbor(`value`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus
    ): Pointer
fun uniffi_wallet_sdk_rs_fn_method_mdoc_id(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue
/**
 * The session manager types have only clone and free here; elsewhere they appear only as the
 * Pointer arguments of the func calls below.
 */
fun uniffi_wallet_sdk_rs_fn_clone_sessionmanager(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus
    ): Pointer
fun uniffi_wallet_sdk_rs_fn_free_sessionmanager(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus
    ): Unit
fun uniffi_wallet_sdk_rs_fn_clone_sessionmanagerengaged(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus
    ): Pointer
fun uniffi_wallet_sdk_rs_fn_free_sessionmanagerengaged(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus
    ): Unit
fun uniffi_wallet_sdk_rs_fn_func_handle_request(`state`: Pointer,`request`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue
fun uniffi_wallet_sdk_rs_fn_func_initialise_session(`document`: Pointer,`uuid`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue
/**
 * The two key conversions take and return only RustBuffers, with no object handle, so they need no
 * session state.
 */
fun uniffi_wallet_sdk_rs_fn_func_pkcs8_to_sec1(`pem`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue
fun uniffi_wallet_sdk_rs_fn_func_sec1_to_pkcs8(`pem`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue
fun uniffi_wallet_sdk_rs_fn_func_submit_response(`sessionManager`: Pointer,`permittedItems`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue
fun uniffi_wallet_sdk_rs_fn_func_submit_signature(`sessionManager`: Pointer,`derSignature`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue
/**
 * Takes nothing but the status struct, so it acts on no handle passed from this side.
 */
fun uniffi_wallet_sdk_rs_fn_func_terminate_session(
    
    uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue
/**
 * Reserve gets its buffer by value, so changes on the native side show only in the RustBuffer it
 * returns, and the caller must continue with that one.
 */
fun ffi_wallet_sdk_rs_rustbuffer_alloc(`size`: Int,
    uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue
fun ffi_wallet_sdk_rs_rustbuffer_from_bytes(`bytes`: ForeignBytes.ByValue,
    uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue
fun ffi_wallet_sdk_rs_rustbuffer_free(`buf`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus
    ): Unit
fun ffi_wallet_sdk_rs_rustbuffer_reserve(`buf`: RustBuffer.ByValue,`additional`: Int,
    uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue
/**
 * Each result type has four calls on one future handle: poll takes callback and callbackData,
 * cancel and free take no status struct, and complete returns the value in the matching Kotlin
 * type.
 */
fun ffi_wallet_sdk_rs_rust_future_poll_u8(`handle`: Pointer,
    `callback`: UniFfiRustFutureContinuationCallbackType,
    `callbackData`: USize
    ): Unit
fun ffi_wallet_sdk_rs_rust_future_cancel_u8(`handle`: Pointer,
    
    ): Unit
fun ffi_wallet_sdk_rs_rust_future_free_u8(`handle`: Pointer,
    
    ): Unit
/**
 * JNA maps the native byte to a signed Byte, so a u8 of 200 arrives as -56 and needs toUByte() or
 * and 0xFF to read as 200.
 */
fun ffi_wallet_sdk_rs_rust_future_complete_u8(`handle`: Pointer,
    uniffi_out_err: UniffiRustCallStatus
    ): Byte
fun ffi_wallet_sdk_rs_rust_future_poll_i8(`handle`: Pointer,
    `callback`: UniFfiRustFutureContinuationCallbackType,
    `callbackData`: USize
    ): Unit
fun ffi_wallet_sdk_rs_rust_future_cancel_i8(`handle`: Pointer,
    
    ): Unit
fun ffi_wallet_sdk_rs_rust_future_free_i8(`handle`: Pointer,
    
    ): Unit
fun ffi_wallet_sdk_rs_rust_future_complete_i8(`handle`: Pointer,
    uniffi_out_err: UniffiRustCallStatus
    ): Byte
fun ffi_wallet_sdk_rs_rust_future_poll_u16(`handle`: Pointer,
    `callback`: UniFfiRustFutureContinuationCallbackType,
    `callbackData`: USize
    ): Unit
fun ffi_wallet_sdk_rs_rust_future_cancel_u16(`handle`: Pointer,
    
    ): Unit
fun ffi_wallet_sdk_rs_rust_future_free_u16(`handle`: Pointer,
    
    ): Unit
fun ffi_wallet_sdk_rs_rust_future_complete_u16(`handle`: Pointer,
    uniffi_out_err: UniffiRustCallStatus
    ): Short
fun ffi_wallet_sdk_rs_rust_future_poll_i16(`handle`: Pointer,
    `callback`: UniFfiRustFutureContinuationCallbackType,
    `callbackData`: USize
    ): Unit
fun ffi_wallet_sdk_rs_rust_future_cancel_i16(`handle`: Pointer,
    
    ): Unit
fun ffi_wallet_sdk_rs_rust_future_free_i16(`handle`: Pointer,
    
    ): Unit
fun ffi_wallet_sdk_rs_rust_future_complete_i16(`handle`: Pointer,
    uniffi_out_err: UniffiRustCallStatus
    ): Short
fun ffi_wallet_sdk_rs_rust_future_poll_u32(`handle`: Pointer,
    `callback`: UniFfiRustFutureContinuationCallbackType,
    `callbackData`: USize
    ): Unit
fun ffi_wallet_sdk_rs_rust_future_cancel_u32(`handle`: Pointer,
    
    ): Unit
fun ffi_wallet_sdk_rs_rust_future_free_u32(`handle`: Pointer,
    
    ): Unit
/**
 * As with u8, a u32 of 3000000000 arrives as the Int -1294967296, and toUInt() recovers it.
 */
fun ffi_wallet_sdk_rs_rust_future_complete_u32(`handle`: Pointer,
    uniffi_out_err: UniffiRustCallStatus
    ): Int
fun ffi_wallet_sdk_rs_rust_future_poll_i32(`handle`: Pointer,
    `callback`: UniFfiRustFutureContinuationCallbackType,
    `callbackData`: USize
    ): Unit
fun ffi_wallet_sdk_rs_rust_future_cancel_i32(`handle`: Pointer,
    
    ): Unit
fun ffi_wallet_sdk_rs_rust_future_free_i32(`handle`: Pointer,
    
    ): Unit
fun ffi_wallet_sdk_rs_rust_future_complete_i32(`handle`: Pointer,
    uniffi_out_err: UniffiRustCallStatus
    ): Int
fun ffi_wallet_sdk_rs_rust_future_poll_u64(`handle`: Pointer,
    `callback`: UniFfiRustFutureContinuationCallbackType,
    `callbackData`: USize
    ): Unit
fun ffi_wallet_sdk_rs_rust_future_cancel_u64(`handle`: Pointer,
    
    ): Unit
fun ffi_wallet_sdk_rs_rust_future_free_u64(`handle`: Pointer,
    
    ): Unit
/**
 * A u64 above Long.MAX_VALUE arrives negative, and toULong() reads the same bits back as unsigned.
 */
fun ffi_wallet_sdk_rs_rust_future_complete_u64(`handle`: Pointer,
    uniffi_out_err: UniffiRustCallStatus
    ): Long
fun ffi_wallet_sdk_rs_rust_future_poll_i64(`handle`: Pointer,
    `callback`: UniFfiRustFutureContinuationCallbackType,
    `callbackData`: USize
    ): Unit
fun ffi_wallet_sdk_rs_rust_future_cancel_i64(`handle`: Pointer,
    
    ): Unit
fun ffi_wallet_sdk_rs_rust_future_free_i64(`handle`: Pointer,
    
    ): Unit
fun ffi_wallet_sdk_rs_rust_future_complete_i64(`handle`: Pointer,
    uniffi_out_err: UniffiRustCallStatus
    ): Long
fun ffi_wallet_sdk_rs_rust_future_poll_f32(`handle`: Pointer,
    `callback`: UniFfiRustFutureContinuationCallbackType,
    `callbackData`: USize
    ): Unit
fun ffi_wallet_sdk_rs_rust_future_cancel_f32(`handle`: Pointer,
    
    ): Unit
fun ffi_wallet_sdk_rs_rust_future_free_f32(`handle`: Pointer,
    
    ): Unit
fun ffi_wallet_sdk_rs_rust_future_complete_f32(`handle`: Pointer,
    uniffi_out_err: UniffiRustCallStatus
    ): Float
fun ffi_wallet_sdk_rs_rust_future_poll_f64(`handle`: Pointer,
    `callback`: UniFfiRustFutureContinuationCallbackType,
    `callbackData`: USize
    ): Unit
fun ffi_wallet_sdk_rs_rust_future_cancel_f64(`handle`: Pointer,
    
    ): Unit
fun ffi_wallet_sdk_rs_rust_future_free_f64(`handle`: Pointer,
    
    ): Unit
fun ffi_wallet_sdk_rs_rust_future_complete_f64(`handle`: Pointer,
    uniffi_out_err: UniffiRustCallStatus
    ): Double
fun ffi_wallet_sdk_rs_rust_future_poll_pointer(`handle`: Pointer,
    `callback`: UniFfiRustFutureContinuationCallbackType,
    `callbackData`: USize
    ): Unit
fun ffi_wallet_sdk_rs_rust_future_cancel_pointer(`handle`: Pointer,
    
    ): Unit
fun ffi_wallet_sdk_rs_rust_future_free_pointer(`handle`: Pointer,
    
    ): Unit
/**
 * Declared nullable because JNA returns null when the native side returns a null pointer.
 */
fun ffi_wallet_sdk_rs_rust_future_complete_pointer(`handle`: Pointer,
    uniffi_out_err: UniffiRustCallStatus
    ): Pointer?
fun ffi_wallet_sdk_rs_rust_future_poll_rust_buffer(`handle`: Pointer,
    `callback`: UniFfiRustFutureContinuationCallbackType,
    `callbackData`: USize
    ): Unit
fun ffi_wallet_sdk_rs_rust_future_cancel_rust_buffer(`handle`: Pointer,
    
    ): Unit
fun ffi_wallet_sdk_rs_rust_future_free_rust_buffer(`handle`: Pointer,
    
    ): Unit
fun ffi_wallet_sdk_rs_rust_future_complete_rust_buffer(`handle`: Pointer,
    uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue
fun ffi_wallet_sdk_rs_rust_future_poll_void(`handle`: Pointer,
    `callback`: UniFfiRustFutureContinuationCallbackType,
    `callbackData`: USize
    ): Unit
fun ffi_wallet_sdk_rs_rust_future_cancel_void(`handle`: Pointer,
    
    ): Unit
fun ffi_wallet_sdk_rs_rust_future_free_void(`handle`: Pointer,
    
    ): Unit
/**
 * The void family returns Unit, so the status struct is the only way complete can report a
 * failure.
 */
fun ffi_wallet_sdk_rs_rust_future_complete_void(`handle`: Pointer,
    uniffi_out_err: UniffiRustCallStatus
    ): Unit
/**
 * There are nine checksum getters, one for each constructor, method and func above and none for
 * clone, free or the ffi_ calls. They take no status struct and return a Short.
 */
fun uniffi_wallet_sdk_rs_checksum_constructor_mdoc_from_cbor(
    ): Short
fun uniffi_wallet_sdk_rs_checksum_method_mdoc_id(
    ): Short
fun uniffi_wallet_sdk_rs_checksum_func_handle_request(
    ): Short
fun uniffi_wallet_sdk_rs_checksum_func_initialise_session(
    ): Short
fun uniffi_wallet_sdk_rs_checksum_func_pkcs8_to_sec1(
    ): Short
fun uniffi_wallet_sdk_rs_checksum_func_sec1_to_pkcs8(
    ): Short
fun uniffi_wallet_sdk_rs_checksum_func_submit_response(
    ): Short
fun uniffi_wallet_sdk_rs_checksum_func_submit_signature(
    ): Short
fun uniffi_wallet_sdk_rs_checksum_func_terminate_session(
    ): Short
/**
 * Takes no status struct, so its Int result is all it reports.
 */
fun ffi_wallet_sdk_rs_uniffi_contract_version(
    ): Int
    
}
