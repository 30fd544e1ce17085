package subscription

/**
 * Placeholder [SubscriptionTransportFactory] that holds the error message used when no
 * transport factory is set in the ApolloClient builder.
 */
internal class MissingTransportFactory : SubscriptionTransportFactory {
  /**
   * Names the builder setter so users know where to register a transport.
   */
  private val message =
    "No `SubscriptionTransport.Factory` found, please add " +
      "one to your `ApolloClient` with `ApolloClient.Builder" +
      ".subscriptionTransportFactory`"
}
