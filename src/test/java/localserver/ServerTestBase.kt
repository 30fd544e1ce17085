package localserver

import api.ServerUrls
import org.junit.AfterClass
import org.junit.BeforeClass
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Starts the local replacement once per test class and points the app's server setting at it. */
abstract class ServerTestBase {
    companion object {
        lateinit var server: LocalServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = LocalServer.startForApp()
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.stop()
            System.clearProperty(ServerUrls.PROPERTY)
        }

        /** A Retrofit service built as the app builds it (the code's URL through ServerUrls). */
        inline fun <reified T> service(codeUrl: String): T = Retrofit.Builder()
            .baseUrl(ServerUrls.url(codeUrl))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(T::class.java)
    }
}
