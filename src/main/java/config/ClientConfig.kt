package config

/** Names of the sign-in client's credentials, resolved through GigyaKeys. */
object ClientConfig {
    val clientIdKey = "oidc_client_id"
    val clientSecretKey = "oidc_client_secret"
}
