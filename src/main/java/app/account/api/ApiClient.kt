package app.account.api

import am.a_2
import zl.u_2

class ApiClient {
    private fun buildRetrofit(): u_2 {
        return u_2.b_2()
            .b("https://backend.example/api/")
            .a(a_2.f())
            .d()
    }

    companion object {
        val retrofitService: AdditionalDataService by lazy { ApiClient().buildRetrofit().b(AdditionalDataService::class.java) }
    }
}
