// Stand-in for the sign-in SDK's login/registration callback.
package com.gigya.android.sdk;

import com.gigya.android.sdk.network.GigyaError;

public abstract class GigyaLoginCallback<T> {
    public abstract void onSuccess(T obj);

    public abstract void onError(GigyaError error);
}
