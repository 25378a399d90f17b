/*
 * Groups an engaged session state with its QR code URI and BLE ident; destroy passes all three to
 * Disposable.destroy.
 */
package com.tortefen.wallet.sdk.rs

data class SessionData (
    var state: SessionManagerEngaged, 
    var qrCodeUri: kotlin.String, 
    var bleIdent: kotlin.String
) : Disposable {
    override fun destroy() {
        Disposable.destroy(
            this.state, 
            this.qrCodeUri, 
            this.bleIdent
        )
    }
    companion object
}
