/*
 * Serializes a verification outcome as a 4-byte variant tag, 1 for verified and 2 for unverified,
 * followed by that variant's fields. Verified carries a full credential record. Unverified carries
 * an optional record, then a failure record. The tags written must match the ones read.
 */
package uniffi.verifier_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeOutcome : FfiConverterRustBuffer<Outcome>{
    override fun read(buf: ByteBuffer): Outcome {
        // Any tag other than 1 or 2 throws after the tag bytes have already been consumed.
        return when(buf.getInt()) {
            1 -> Outcome.Verified(
                FfiConverterTypeCredentialInfo.read(buf),
                )
            2 -> Outcome.Unverified(
                FfiConverterOptionalTypeCredentialInfo.read(buf),
                FfiConverterTypeFailure.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * For example, an unverified outcome with no record needs 4 + 1 + the failure's size.
     */
    override fun allocationSize(value: Outcome): ULong {
        return when(value) {
             is Outcome.Verified -> {
                 // Add the size for the Int that specifies the variant plus the size needed for all fields
                 (
                     4UL
                     + FfiConverterTypeCredentialInfo.allocationSize(value.credentialInfo)
                 )
             }
             is Outcome.Unverified -> {
                 // Add the size for the Int that specifies the variant plus the size needed for all fields
                 (
                     4UL
                     + FfiConverterOptionalTypeCredentialInfo.allocationSize(value.credentialInfo)
                     + FfiConverterTypeFailure.allocationSize(value.failure)
                 )
             }
        }
    }

    override fun write(value: Outcome, buf: ByteBuffer) {
        when(value) {
            is Outcome.Verified -> {
                buf.putInt(1)
                FfiConverterTypeCredentialInfo.write(value.credentialInfo, buf)
                Unit
            }
            is Outcome.Unverified -> {
                buf.putInt(2)
                // The optional record goes before the failure, matching read.
                FfiConverterOptionalTypeCredentialInfo.write(value.credentialInfo, buf)
                FfiConverterTypeFailure.write(value.failure, buf)
                Unit
            }
        }
    }
}
