/*
 * Computes a SHA1 hash of each signature the running package was signed with, encodes each hash as
 * Base64 and joins them with colons. Only a failed package lookup or a missing digest algorithm
 * gives an empty string.
 */
package app.security

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.util.Base64
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object SignatureHasher {

    /**
     * @param ctx context - Context Android
     *
     * @return the Base64 SHA1 hashes of the signatures joined by ":", or an empty String on failure
     **/
    @JvmStatic
    fun signatureHash(ctx:Context): String {
        return try {
            var signatures: Array<Signature>
            val pm: PackageManager = ctx.packageManager
            val packageName: String = ctx.packageName
            @Suppress("DEPRECATION")
            val flags: Int = PackageManager.GET_SIGNATURES
            val packageInfo: PackageInfo = pm.getPackageInfo(packageName, flags)
            // A null signatures array throws here, and neither catch below handles that.
            signatures = packageInfo.signatures!!

            val sb = StringBuilder()
            // digest() resets md after each call, so one instance hashes every signature
            // separately.
            val md: MessageDigest = MessageDigest.getInstance("SHA1")
            for (sign in signatures) {
                md.update(sign.toByteArray())
                // Base64.DEFAULT ends each encoded hash with a newline, which stays in the joined
                // result.
                sb.append(Base64.encodeToString(md.digest(), Base64.DEFAULT))
                sb.append(":")
            }
            // An empty signatures array leaves sb empty, so the result is an empty string.
            if (sb.isNotEmpty()) {
                sb.setLength(sb.length - 1) // toglie ultimo separatore indebito
            }
            sb.toString()

        } catch (e: PackageManager.NameNotFoundException) {
            ""

        } catch (e: NoSuchAlgorithmException) {
            ""
        }
    }


}
