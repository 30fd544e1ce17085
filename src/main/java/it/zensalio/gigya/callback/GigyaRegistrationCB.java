/*
 * Receives a registered GigyaAccount subtype, or an error's code, localized message and data.
 */
package it.zensalio.gigya.callback;

import com.gigya.android.sdk.account.models.GigyaAccount;

public interface GigyaRegistrationCB<T extends GigyaAccount> {

    void onSuccess(T account);

    void onError(int errorCode, String localizedMessage, String data);

}
