// Stand-in for the sign-in SDK's account model.
package com.gigya.android.sdk.account.models;

public class GigyaAccount {
    private Profile profile;

    public Profile getProfile() { return profile; }
    public void setProfile(Profile profile) { this.profile = profile; }
}
