/*
 * Gson request body that carries a token, the profile's first and last names, and a mobile number.
 * The nested classes mirror the JSON nesting, so the number is serialized under data, then phones,
 * then mobile.
 */
package it.zensalio.gigya.dto.enums

import com.google.gson.annotations.SerializedName

class GigyaSetAccountInfoRequestDto {
    @SerializedName("token")
    var token: String? = null
    @SerializedName("profile")
    var profile: Profile? = null
    @SerializedName("data")
    var data: Data? = null

    class Data {
        @SerializedName("phones")
        var phones: Phones? = null
    }

    class Phones {
        @SerializedName("mobile")
        var mobile: String? = null
    }

    class Profile {
        @SerializedName("firstName")
        var firstName: String? = null
        @SerializedName("lastName")
        var lastName: String? = null
    }
}
