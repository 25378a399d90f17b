/*
 * Kotlin bindings over a native library loaded through JNA, exposing session, request, response,
 * signature and key-format operations as plain functions. Each public function lowers its Kotlin
 * arguments with an FfiConverter, calls the matching native function on UniffiLib.INSTANCE with a
 * fresh call-status record, checks that status, and lifts the native result back into a Kotlin
 * value. A CALL_ERROR status is turned into a typed exception by the function's own ErrorHandler,
 * while panics and unrecognised statuses become InternalException. Library-name lookup, a
 * contract-version check and API checksum checks compare what the native library reports against
 * constants and throw on any mismatch.
 */
package com.tortefen.wallet.sdk.rs

import com.sun.jna.Library
import com.sun.jna.Native

@Suppress("NAME_SHADOWING")
private inline fun <U, E: kotlin.Exception> uniffiRustCallWithError(errorHandler: UniffiRustCallStatusErrorHandler<E>, callback: (UniffiRustCallStatus) -> U): U {
    // A new status record is made for every call, and the native side writes its outcome into it
    // through the callback.
    var status = UniffiRustCallStatus()
    // The result is read before the status is checked, so when the status is not success the value
    // is dropped and an exception is thrown instead.
    val return_value = callback(status)
    uniffiCheckCallStatus(errorHandler, status)
    return return_value
}

// Throws the lifted error for CALL_ERROR, or an InternalException for panics
// and unknown statuses.
internal fun <E: kotlin.Exception> uniffiCheckCallStatus(errorHandler: UniffiRustCallStatusErrorHandler<E>, status: UniffiRustCallStatus) {
    if (status.isSuccess()) {
        return
    }

    if (status.isError()) {
        // The handler decides which exception type the serialized error buffer becomes.
        throw errorHandler.lift(status.error_buf)
    }

    if (status.isPanic()) {
        // when the rust code sees a panic, it tries to construct a rustbuffer
        // with the message.  but if that code panics, then it just sends back
        // an empty buffer.
        if (status.error_buf.len > 0) {
            // A non-empty buffer holds the panic message as a string.
            throw InternalException(FfiConverterString.lift(status.error_buf))
        } else {
            throw InternalException("Rust panic")
        }
    }

    throw InternalException("Unknown rust call status: $status.code")
}

// Call a rust function that returns a plain value
private inline fun <U> uniffiRustCall(callback: (UniffiRustCallStatus) -> U): U {
    // Used for calls that declare no error type, so a CALL_ERROR is passed to the null handler
    // rather than a typed one.
    return uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler, callback)
}

/**
 * @suppress
 * */
@Synchronized
internal fun findLibraryName(componentName: String): String {
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    if (libOverride != null) {
        return libOverride
    }
    return "wallet_sdk_rs"
}

/**
 * The reified type parameter lets Lib::class.java be passed to JNA without an explicit class
 * argument.
 */
private inline fun <reified Lib : Library> loadIndirect(
    componentName: String
): Lib {
    return Native.load<Lib>(findLibraryName(componentName), Lib::class.java)
}

/**
 * Throws when the version compiled into these bindings differs from the one the loaded library
 * reports.
 */
internal fun uniffiCheckContractApiVersion(lib: UniffiLib) {
    // Get the bindings contract version from our ComponentInterface
    val bindings_contract_version = 25
    // Get the scaffolding contract version by calling the into the dylib
    val scaffolding_contract_version = lib.ffi_wallet_sdk_rs_uniffi_contract_version()
    if (bindings_contract_version != scaffolding_contract_version) {
        throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
    }
}

@Suppress("UNUSED_PARAMETER")
internal fun uniffiCheckApiChecksums(lib: UniffiLib) {
    if (lib.uniffi_wallet_sdk_rs_checksum_func_handle_request() != 59720.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_wallet_sdk_rs_checksum_func_initialise_session() != 12691.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_wallet_sdk_rs_checksum_func_pkcs8_to_sec1() != 59517.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_wallet_sdk_rs_checksum_func_sec1_to_pkcs8() != 35691.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_wallet_sdk_rs_checksum_func_submit_response() != 34256.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_wallet_sdk_rs_checksum_func_submit_signature() != 46429.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_wallet_sdk_rs_checksum_func_terminate_session() != 5668.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_wallet_sdk_rs_checksum_method_mdoc_id() != 56580.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_wallet_sdk_rs_checksum_constructor_mdoc_from_cbor() != 230.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
}

// Runs the block, then destroys the receiver; errors from destroy() are ignored.
inline fun <T : Disposable?, R> T.use(block: (T) -> R) =
    try {
        // destroy() runs in finally, so the receiver is released whether block returns or throws.
        block(this)
    } finally {
        try {
            // A null receiver is skipped, and any Throwable from destroy() is swallowed so that
            // block's result or exception still propagates.
            this?.destroy()
        } catch (e: Throwable) {
        }
    }

// Prefer java.lang.ref.Cleaner when available, otherwise fall back to JNA's cleaner.
internal fun UniffiCleaner.Companion.create(): UniffiCleaner =
    try {
        // Only probes whether the class exists, which holds on Java 9 and later; the result is
        // discarded.
        Class.forName("java.lang.ref.Cleaner")
        JavaLangRefCleaner()
    } catch (e: ClassNotFoundException) {
        UniffiJnaCleaner()
    }

/**
 * Lowers the engaged session state and the raw request bytes, then lifts the native reply into
 * RequestData; a CALL_ERROR becomes RequestException.
 */
@Throws(RequestException::class)
fun `handleRequest`(`state`: SessionManagerEngaged, `request`: ByteArray): RequestData {
    return FfiConverterTypeRequestData.lift(
        uniffiRustCallWithError(RequestException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_wallet_sdk_rs_fn_func_handle_request(FfiConverterTypeSessionManagerEngaged.lower(`state`),FfiConverterByteArray.lower(`request`),_status)
}
    )
    }
    
    

/**
 * Lowers the document and uuid string and returns the lifted SessionData; a CALL_ERROR becomes
 * SessionException.
 */
@Throws(SessionException::class)
fun `initialiseSession`(`document`: MDoc, `uuid`: kotlin.String): SessionData {
    return FfiConverterTypeSessionData.lift(
        uniffiRustCallWithError(SessionException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_wallet_sdk_rs_fn_func_initialise_session(FfiConverterTypeMDoc.lower(`document`),FfiConverterString.lower(`uuid`),_status)
}
    )
    }
    
    

/**
 * Takes and returns a PEM string; a CALL_ERROR from the native conversion becomes
 * KeyTransformationException.
 */
@Throws(KeyTransformationException::class)
fun `pkcs8ToSec1`(`pem`: kotlin.String): kotlin.String {
    return FfiConverterString.lift(
        uniffiRustCallWithError(KeyTransformationException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_wallet_sdk_rs_fn_func_pkcs8_to_sec1(FfiConverterString.lower(`pem`),_status)
}
    )
    }
    
    

/**
 * Works like pkcs8ToSec1 with the same string-in, string-out path and KeyTransformationException
 * on a CALL_ERROR.
 */
@Throws(KeyTransformationException::class)
fun `sec1ToPkcs8`(`pem`: kotlin.String): kotlin.String {
    return FfiConverterString.lift(
        uniffiRustCallWithError(KeyTransformationException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_wallet_sdk_rs_fn_func_sec1_to_pkcs8(FfiConverterString.lower(`pem`),_status)
}
    )
    }
    
    

/**
 * permittedItems is a nested map of string to string to list of strings, lowered as one value; the
 * native reply is returned as raw bytes.
 */
@Throws(ResponseException::class)
fun `submitResponse`(`sessionManager`: SessionManager, `permittedItems`: Map<kotlin.String, Map<kotlin.String, List<kotlin.String>>>): ByteArray {
    return FfiConverterByteArray.lift(
        uniffiRustCallWithError(ResponseException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_wallet_sdk_rs_fn_func_submit_response(FfiConverterTypeSessionManager.lower(`sessionManager`),FfiConverterMapStringMapStringSequenceString.lower(`permittedItems`),_status)
}
    )
    }
    
    

/**
 * Passes the DER signature bytes to the native side together with the session manager, and returns
 * its byte reply; a CALL_ERROR becomes SignatureException.
 */
@Throws(SignatureException::class)
fun `submitSignature`(`sessionManager`: SessionManager, `derSignature`: ByteArray): ByteArray {
    return FfiConverterByteArray.lift(
        uniffiRustCallWithError(SignatureException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_wallet_sdk_rs_fn_func_submit_signature(FfiConverterTypeSessionManager.lower(`sessionManager`),FfiConverterByteArray.lower(`derSignature`),_status)
}
    )
    }
    
    

/**
 * Takes no arguments, so only the status record crosses the boundary; the byte result is lifted,
 * and a CALL_ERROR becomes TerminationException.
 */
@Throws(TerminationException::class)
fun `terminateSession`(): ByteArray {
    return FfiConverterByteArray.lift(
        uniffiRustCallWithError(TerminationException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_wallet_sdk_rs_fn_func_terminate_session(_status)
}
    )
    }
