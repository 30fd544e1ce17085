package app.session

import lc.c_2

/**
 * Fields map to the snake_case keys of the login JSON; "not-before-policy" is the only key that
 * uses hyphens.
 */
data class RmsLoginResponse (
   @c_2("access_token") val accessToken: String,
   @c_2("expires_in") val expiresIn : Long,
   @c_2("refresh_expires_in") val refreshExpiresIn : Long,
   @c_2("refresh_token") val refreshToken : String,
   @c_2("token_type") val tokenType : String,
   @c_2("not-before-policy") val notBeforePolicy : Long,
   @c_2("session_state") val sessionState : String,
   @c_2("scope") val scope : String
)
