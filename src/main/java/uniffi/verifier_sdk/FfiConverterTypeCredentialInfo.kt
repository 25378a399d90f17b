/*
 * Serializes a credential record as its title, image bytes and claims map, each through its own
 * converter. No tag or length of its own is added around them.
 */
package uniffi.verifier_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeCredentialInfo: FfiConverterRustBuffer<CredentialInfo> {
    override fun read(buf: ByteBuffer): CredentialInfo {
        // Fields are read in the same order write puts them: title, image, claims. Changing either
        // order would misread everything after.
        return CredentialInfo(
            FfiConverterString.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterMapStringTypeClaimValue.read(buf),
            )
    }

    override fun allocationSize(value: CredentialInfo): ULong {
        return (
            FfiConverterString.allocationSize(value.title)
            + FfiConverterByteArray.allocationSize(value.image)
            + FfiConverterMapStringTypeClaimValue.allocationSize(value.claims)
        )
    }

    override fun write(value: CredentialInfo, buf: ByteBuffer) {
        FfiConverterString.write(value.title, buf)
        FfiConverterByteArray.write(value.image, buf)
        FfiConverterMapStringTypeClaimValue.write(value.claims, buf)
    }
}
