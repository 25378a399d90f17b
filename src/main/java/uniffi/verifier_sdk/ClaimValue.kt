package uniffi.verifier_sdk

sealed class ClaimValue {
    data class Text(
        val `value`: String) : ClaimValue()

    // A date as text in the form yyyy-MM-dd.
    data class Date(
        val `value`: String) : ClaimValue()

    data class MapClaim(
        val `value`: Map<String, String>) : ClaimValue()
}
