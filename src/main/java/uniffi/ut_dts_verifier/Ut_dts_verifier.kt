package uniffi.ut_dts_verifier

import uniffi.verifier_sdk.FfiConverterTypeOutcome
import uniffi.verifier_sdk.Outcome

internal const val IDX_CALLBACK_FREE = 0
// Return codes of foreign callback implementations
internal const val UNIFFI_CALLBACK_SUCCESS = 0
internal const val UNIFFI_CALLBACK_ERROR = 1
internal const val UNIFFI_CALLBACK_UNEXPECTED_ERROR = 2

// Calls a Rust function and converts an error status into an exception via the given handler.
private inline fun <U, E: Exception> uniffiRustCallWithError(errorHandler: UniffiRustCallStatusErrorHandler<E>, callback: (UniffiRustCallStatus) -> U): U {
    val status = UniffiRustCallStatus()
    val returnValue = callback(status)
    // The status is read only after the native call returns. If the call failed, the return value
    // is dropped and an exception is thrown instead.
    uniffiCheckCallStatus(errorHandler, status)
    return returnValue
}

// Throws the matching exception when a Rust call did not succeed.
private fun<E: Exception> uniffiCheckCallStatus(errorHandler: UniffiRustCallStatusErrorHandler<E>, status: UniffiRustCallStatus) {
    if (status.isSuccess()) {
        return
    } else if (status.isError()) {
        throw errorHandler.lift(status.error_buf)
    } else if (status.isPanic()) {
        // The error buffer may hold a panic message
        if (status.error_buf.len > 0) {
            // Only a non-empty buffer is lifted as the panic message; an empty one gets a fixed
            // text.
            throw InternalException(FfiConverterString.lift(status.error_buf))
        } else {
            throw InternalException("Rust panic")
        }
    } else {
        throw InternalException("Unknown rust call status: $status.code")
    }
}

// Calls a Rust function that is not expected to return an error.
private inline fun <U> uniffiRustCall(callback: (UniffiRustCallStatus) -> U): U {
    return uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler, callback)
}

// Runs a foreign trait method called from Rust and reports any exception as an unexpected error.
internal inline fun<T> uniffiTraitInterfaceCall(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
) {
    try {
        // Any Exception becomes UNEXPECTED_ERROR with its toString() as the message, so none is
        // thrown back across the native boundary.
        writeReturn(makeCall())
    } catch(e: Exception) {
        callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
        callStatus.error_buf = FfiConverterString.lower(e.toString())
    }
}

// Like uniffiTraitInterfaceCall, but exceptions of type E are lowered as declared errors.
internal inline fun<T, reified E: Throwable> uniffiTraitInterfaceCallWithError(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
    lowerError: (E) -> RustBuffer.ByValue
) {
    try {
        writeReturn(makeCall())
    } catch(e: Exception) {
        // This type check needs E reified. Exceptions of other types are still reported as
        // unexpected errors.
        if (e is E) {
            callStatus.code = UNIFFI_CALL_ERROR
            callStatus.error_buf = lowerError(e)
        } else {
            callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
            callStatus.error_buf = FfiConverterString.lower(e.toString())
        }
    }
}

/**
 * @suppress
 */
inline fun<T: Disposable?, R> T.use(block: (T) -> R) =
    try {
        block(this)
    } finally {
        // Errors from destroy are swallowed so they cannot replace the block's result or
        // exception. A null receiver skips destroy entirely.
        try {
            // N.B. our implementation is on the nullable type `Disposable?`.
            this?.destroy()
        } catch (e: Throwable) {
            // swallow
        }
    }

/**
 * The first call to any of these functions loads and checks the library. Lowering Crypto yields
 * the Long handle that Rust calls back through.
 */
fun `foodHandlerPermitVerify`(`crypto`: Crypto, `qrCodePayload`: String, `isTestModeEnabled`: Boolean): Outcome {
    return FfiConverterTypeOutcome.lift(
        uniffiRustCall { _status ->
            UniffiLib.INSTANCE.uniffi_ut_dts_verifier_fn_func_food_handler_permit_verify(
                FfiConverterTypeCrypto.lower(`crypto`),FfiConverterString.lower(`qrCodePayload`),FfiConverterBoolean.lower(`isTestModeEnabled`),
                _status)
        }
    )
}

fun `ohvEducationAdultVerify`(`crypto`: Crypto, `qrCodePayload`: String, `isTestModeEnabled`: Boolean): Outcome {
    return FfiConverterTypeOutcome.lift(
        uniffiRustCall { _status ->
            UniffiLib.INSTANCE.uniffi_ut_dts_verifier_fn_func_ohv_education_adult_verify(
                FfiConverterTypeCrypto.lower(`crypto`),FfiConverterString.lower(`qrCodePayload`),FfiConverterBoolean.lower(`isTestModeEnabled`),
                _status)
        }
    )
}

/**
 * No error is declared for this function, so a CALL_ERROR from Rust surfaces as InternalException.
 */
fun `retrieveCredentialStatus`(`statusListResponse`: String, `idx`: UInt): String {
    return FfiConverterString.lift(
        uniffiRustCall { _status ->
            UniffiLib.INSTANCE.uniffi_ut_dts_verifier_fn_func_retrieve_credential_status(
                FfiConverterString.lower(`statusListResponse`),FfiConverterUInt.lower(`idx`),
                _status)
        }
    )
}
