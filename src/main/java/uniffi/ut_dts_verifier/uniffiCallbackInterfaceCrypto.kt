package uniffi.ut_dts_verifier

import com.sun.jna.ptr.ByteByReference
import uniffi.verifier_sdk.FfiConverterByteArray

// Put the implementation in an object so we don't pollute the top-level namespace. Being a
// top-level object also keeps the callbacks and the vtable that Rust holds reachable.
internal object uniffiCallbackInterfaceCrypto {
    internal object `p256Verify`: UniffiCallbackInterfaceCryptoMethod0 {
        override fun callback(`uniffiHandle`: Long,`publicKey`: uniffi.verifier_sdk.RustBuffer.ByValue,`payload`: uniffi.verifier_sdk.RustBuffer.ByValue,`signature`: uniffi.verifier_sdk.RustBuffer.ByValue,`uniffiOutReturn`: ByteByReference,uniffiCallStatus: UniffiRustCallStatus,) {
            val uniffiObj = FfiConverterTypeCrypto.handleMap.get(uniffiHandle)!!
            val makeCall = { ->
                uniffiObj.`p256Verify`(
                    FfiConverterByteArray.lift(`publicKey`),
                    FfiConverterByteArray.lift(`payload`),
                    FfiConverterByteArray.lift(`signature`),
                )
            }
            val writeReturn = { value: Boolean -> uniffiOutReturn.setValue(FfiConverterBoolean.lower(value)) }
            uniffiTraitInterfaceCall(uniffiCallStatus, makeCall, writeReturn)
        }
    }

    internal object uniffiFree: UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypeCrypto.handleMap.remove(handle)
        }
    }

    internal var vtable = UniffiVTableCallbackInterfaceCrypto(
        `p256Verify`,
        uniffiFree,
    )

    // Registers the foreign callback with the Rust side, which keeps the pointer to vtable.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_ut_dts_verifier_fn_init_callback_vtable_crypto(vtable)
    }
}
