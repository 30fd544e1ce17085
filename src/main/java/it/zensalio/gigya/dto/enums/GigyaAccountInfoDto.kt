/*
 * Gson model of an account-info reply. Profile and data are mapped both at the top level and
 * nested under response.user, so a caller can read whichever place the reply fills. Every field is
 * nullable, and absent keys stay null.
 */
package it.zensalio.gigya.dto.enums

import com.google.gson.annotations.SerializedName

class GigyaAccountInfoDto {
    @SerializedName("response")
    var response: Response? = null
    @SerializedName("profile")
    var profile: Profile? = null
    @SerializedName("data")
    var data: Data? = null

    class Response {
        @SerializedName("user")
        var user: User? = null
    }

    class User {
        @SerializedName("profile")
        var profile: Profile? = null
        @SerializedName("data")
        var data: Data? = null
    }

    class Profile {
        @SerializedName("email")
        var email: String? = null
        @SerializedName("firstName")
        var firstName: String? = null
        @SerializedName("lastName")
        var lastName: String? = null
        @SerializedName("country")
        var country: String? = null
    }

    class Data {
        @SerializedName("phones")
        var phones: Phones? = null
    }

    /**
     * Only the mobile number of the phones object is mapped; Gson skips any other keys it finds
     * there.
     */
    class Phones {
        @SerializedName("mobile")
        var mobile: String? = null
    }
}
