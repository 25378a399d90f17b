package uniffi.ut_dts_verifier

import com.sun.jna.ptr.ByteByReference

/**
 * Crypto.p256Verify as Rust calls it: the handle, the three byte arrays, then the out pointer for
 * the Boolean and the call status.
 */
internal interface UniffiCallbackInterfaceCryptoMethod0 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: Long,`publicKey`: uniffi.verifier_sdk.RustBuffer.ByValue,`payload`: uniffi.verifier_sdk.RustBuffer.ByValue,`signature`: uniffi.verifier_sdk.RustBuffer.ByValue,`uniffiOutReturn`: ByteByReference,uniffiCallStatus: UniffiRustCallStatus,)
}
