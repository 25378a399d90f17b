package uniffi.verifier_sdk

sealed class Outcome {
    data class Verified(
        val `credentialInfo`: CredentialInfo) : Outcome()

    // The credential is present when the payload could be read.
    data class Unverified(
        val `credentialInfo`: CredentialInfo?,
        val `failure`: Failure) : Outcome()
}
