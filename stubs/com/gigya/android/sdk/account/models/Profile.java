// Stand-in for the sign-in SDK's profile model.
package com.gigya.android.sdk.account.models;

public class Profile {
    private String email;
    private String locale;
    private String country;

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getLocale() { return locale; }
    public void setLocale(String locale) { this.locale = locale; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
}
