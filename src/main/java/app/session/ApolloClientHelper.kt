package app.session

import api.ServerUrls
import com.apollographql.apollo.ApolloClient

/**
 * Builds the Apollo client of the recipe content server; each call gives a fresh client, as
 * RmsRepository expects.
 */
object ApolloClientHelper {
    private const val SERVER_URL = "https://rms.backend.example/graphql"

    @JvmStatic
    fun getApolloClientBuilder(): ApolloClient = ApolloClient.builder()
        .serverUrl(ServerUrls.url(SERVER_URL))
        .build()
}
