/*
 * Describes an unverified outcome: a numeric code, a reason and further details.
 */
package uniffi.verifier_sdk

data class Failure (
    var `code`: ULong,
    var `reason`: String,
    var `details`: String
)
