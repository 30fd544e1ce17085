package subscription

/** The kind of factory an ApolloClient builder takes for subscription transports. */
internal interface SubscriptionTransportFactory
