package zendesk.ui.android.conversation.connectionbanner

data class ConnectionBannerState(
    val connectionState: ConnectionState = ConnectionState.Connected
) {
    /**
     * Builder for [ConnectionBannerState]
     */
    class Builder {
        /**
         * Starts from the defaults, so an untouched builder holds the Connected state.
         */
        private var state: ConnectionBannerState = ConnectionBannerState()
    }

    /**
     * Each state object carries its own name as stateValue, identical to the object's name.
     */
    sealed class ConnectionState(val stateValue: String) {

        /**
         * Reflects the Reconnecting state
         */
        object Reconnecting : ConnectionState("Reconnecting")

        /**
         * Reflects the Reconnected state
         */
        object Reconnected : ConnectionState("Reconnected")

        /**
         * Reflects the Disconnected state
         */
        object Disconnected : ConnectionState("Disconnected")

        /**
         * Reflects the Connected state
         */
        object Connected : ConnectionState("Connected")
    }
}
