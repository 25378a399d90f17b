/*
 * Holds a credential's title, its image bytes and its claims keyed by string.
 */
package uniffi.verifier_sdk

data class CredentialInfo (
    var `title`: String,
    var `image`: ByteArray,
    var `claims`: Map<String, ClaimValue>
)
