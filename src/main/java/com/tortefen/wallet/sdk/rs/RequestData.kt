/*
 * Pairs a session manager with its item requests; destroy passes both to Disposable.destroy.
 */
package com.tortefen.wallet.sdk.rs

data class RequestData (
    var sessionManager: SessionManager, 
    var itemsRequests: List<ItemsRequest>
) : Disposable {
    override fun destroy() {
        Disposable.destroy(
            this.sessionManager, 
            this.itemsRequests
        )
    }
    companion object
}
