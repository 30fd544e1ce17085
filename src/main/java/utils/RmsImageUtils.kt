package utils

import api.ServerUrls

/** Builds the content server's image URLs from an image document id, in the size each place shows. */
object RmsImageUtils {
    private const val IMAGE_URL = "https://rms.backend.example/images/"

    @JvmStatic
    fun getRmsImageUrl(doc: String?): String = ServerUrls.url(IMAGE_URL + (doc ?: ""))

    @JvmStatic
    fun getThumbnailRmsImageUrl(doc: String?): String = getRmsImageUrl(doc) + "?size=thumbnail"

    @JvmStatic
    fun getHeroRmsImageUrl(doc: String?): String = getRmsImageUrl(doc) + "?size=hero"

    @JvmStatic
    fun getSquareRmsImageUrl(doc: String?): String = getRmsImageUrl(doc) + "?size=square"

    @JvmStatic
    fun getBannerRmsImageUrl(doc: String?): String = getRmsImageUrl(doc) + "?size=banner"

    @JvmStatic
    fun getAvatarRmsImageUrl(doc: String?): String = getRmsImageUrl(doc) + "?size=avatar"
}
