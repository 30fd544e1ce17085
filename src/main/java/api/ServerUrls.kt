package api

/**
 * The one setting that points the app's server URLs elsewhere: the system property
 * "zensalio.server" (for example http://127.0.0.1:8080). When it is set, a URL keeps its path and
 * takes that scheme, host and port; when it is unset, every URL stays as the code wrote it.
 */
object ServerUrls {
    const val PROPERTY = "zensalio.server"

    @JvmStatic
    fun url(url: String): String {
        val server = System.getProperty(PROPERTY)?.trimEnd('/') ?: return url
        val path = Regex("^[a-zA-Z]+://[^/]*(.*)$").find(url)?.groupValues?.get(1) ?: return url
        return server + path
    }
}
