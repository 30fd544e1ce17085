/*
 * Wraps an OpenID Connect sign-in provider and a device-sharing backend as HTTP calls. Each public
 * request method builds its parameters and headers, wraps them in a JsonPostRequest whose callback
 * object reports back through the given listener, and passes the request to RequestUtils.enqueue.
 * Credentials come from three places: the static key fields resolved through GigyaKeys, the client
 * id and secret named by ClientConfig, and tokens read from the "my_shared_prefs" preferences. The
 * sign-in flow opens getAuthorizeUrl to obtain a code, trades it in exchangeCodeForToken, then
 * uses the resulting token in later calls. The methods at the end adapt each listener to an older
 * callback interface.
 */
package ayla.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.volley.Request;

import listener.AccountInfoListener;
import listener.CountryListener;
import listener.GigyaProfileListener;
import listener.PasswordChangeListener;
import listener.ProfileRawListener;
import listener.ProfileUidListener;
import listener.RefreshTokenListener;
import listener.ShareErrorCallback;
import listener.ShareListener;
import listener.TokenListener;

import app.gigya.callback.AccountInfoCallback;
import app.gigya.callback.CountryCallback;
import app.gigya.callback.EmailUuidCallback;
import app.gigya.callback.GigyaProfileCallback;
import app.gigya.callback.PasswordChangeCallback;
import app.gigya.callback.ProfileRawCallback;
import app.gigya.callback.ProfileUidCallback;
import app.gigya.callback.RefreshTokenCallback;
import app.gigya.callback.ShareCallback;
import app.gigya.callback.TokenCallback;

import callbacks.GigyaCountryCallback;
import callbacks.GigyaLoginCallback;
import it.zensalio.gigya.callback.GigyaChangePasswordCB;
import it.zensalio.gigya.callback.GigyaGetProfileCB;
import it.zensalio.gigya.callback.GigyaLogoutCB;
import it.zensalio.gigya.callback.GigyaRefreshTokenRequestCB;
import it.zensalio.gigya.callback.GigyaSetProfileCB;
import it.zensalio.gigya.callback.GigyaTokenRequestCB;
import it.zensalio.gigya.dto.enums.GigyaAccountInfoDto;
import it.zensalio.gigya.dto.enums.GigyaGetCountryDto;
import it.zensalio.gigya.dto.enums.GigyaRefreshTokenResponseDto;
import it.zensalio.gigya.dto.enums.GigyaTokenResponseDto;

import keys.GigyaKeys;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.Gson;

import app.network.request.JsonPostRequest;
import app.network.request.RequestUtils;

import config.ClientConfig;

import org.json.JSONObject;

import sharing.Share;
import sharing.ShareRequest;

public class GigyaApi {
    /**
     * These three are public and mutable, and are passed through GigyaKeys.resolve with a Context
     * on every use, so whatever they hold when a method runs is what gets resolved; getBaseUrl
     * reads apiKey, and both search methods read all three.
     */
    public static String apiKey ="";
    public static String userKey="";
    public static String secret="";

    /**
     * The key for the client id and for the secret comes from ClientConfig and goes through the
     * same GigyaKeys.resolve lookup as the static fields. getAuthorizeUrl sends only the id, while
     * exchangeCodeForToken joins the id and secret into its Basic header.
     */
    private static String getClientId(Context context) {
        return GigyaKeys.resolve(context, ClientConfig.INSTANCE.getClientIdKey());
    }

    private static String getClientSecret(Context context) {
        return GigyaKeys.resolve(context, ClientConfig.INSTANCE.getClientSecretKey());
    }

    /**
     * The resolved apiKey ends the provider path, and the whole string then passes through
     * api.ServerUrls.url. Its result is the base for both /authorize and /token, so the code and
     * the token exchange go to the same place.
     */
    public static String getBaseUrl(Context context) {
        return api.ServerUrls.url("https://fidm.eu1.gigya.com/oidc/op/v1.0/" + GigyaKeys.resolve(context, apiKey));
    }

    /**
     * extraScope is appended raw after the fixed scopes and a %20 separator, so it must already be
     * URL-encoded. The nonce is the current time in milliseconds. The redirect_uri here must equal
     * the one exchangeCodeForToken sends, because an OAuth token endpoint compares the two.
     */
    public static String getAuthorizeUrl(Context context, String extraScope) {
        return getBaseUrl(context) + "/authorize?client_id=" + getClientId(context)
                + "&response_type=code&redirect_uri=https://google.it" + "&scope=openid%20email%20profile%20UID%20coffee%20"+extraScope + "&nonce=" + new Date().getTime();
    }

    /** Escapes backslashes and single quotes so the value stays inside its quoted query literal. */
    private static String escapeQuery(String value) {
        // String.valueOf turns null into the text "null". Backslashes are doubled before quotes
        // are escaped, so the backslash added in front of each quote is not doubled again: a'b\
        // becomes a'b\\ and then a\'b\\.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'");
    }

    /** Escapes the value for use inside a quoted JSON string. */
    private static String escapeJson(String value) {
        // JSONObject.quote returns the escaped value wrapped in double quotes, and substring drops
        // those two outer quotes so the caller can put its own around it. For example, say "hi"
        // gives say \"hi\".
        String quoted = JSONObject.quote(String.valueOf(value));
        return quoted.substring(1, quoted.length() - 1);
    }

    public void getCountry(final Context context, String token, final CountryListener listener)
    {
        // A null or empty token returns before any request is built, and the listener is never
        // called. Callers waiting on the listener get no answer in that case; refreshToken,
        // logout, getAccountInfo and updateProfile guard their first string in the same way.
        if (TextUtils.isEmpty(token)) return;

        Map<String, Object> params = new HashMap<>();
        params.put("appName", "coffee");
        params.put("token", token);

        // For this GET the parameters travel in the query string, so the body and the header map
        // are null.
        JsonPostRequest request = new JsonPostRequest(
                Request.Method.GET,
                "https://openid.appvendor.example/api/v1/get_country?"+RequestUtils.encodeParams(params),
                null,
                null,
                null,
                new CountryCallback(listener)
        );
        RequestUtils.enqueue(context, request);
    }
    public void refreshToken(final Context context, String refreshToken, final RefreshTokenListener listener)
    {
        // The refresh token is sent as a query parameter. The reply reaches the listener through
        // RefreshTokenCallback, and both refreshAccessToken overloads below rely on that.
        if (TextUtils.isEmpty(refreshToken)) return;

        Map<String, Object> params = new HashMap<>();
        params.put("refresh_token", refreshToken);
        Log.d("YOLO", " get Refresh token");

        JsonPostRequest request = new JsonPostRequest(
                Request.Method.GET,
                "https://openid.appvendor.example/api/v1/refresh?"+RequestUtils.encodeParams(params),
                null,
                null,
                null,
                new RefreshTokenCallback(listener)
        );
        RequestUtils.enqueue(context, request);
    }

    public void logout(final Context context, String token, final ProfileUidListener listener)
    {
        if (TextUtils.isEmpty(token)) return;
        // The UID is read from preferences under gigya_user_key_id and defaults to an empty
        // string. The token and UID are sent form-encoded in the POST body, which matches the
        // Content-Type header set below.
        String userID = context.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE).getString("gigya_user_key_id","");
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("UID", userID);
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");

        JsonPostRequest request = new JsonPostRequest(
                Request.Method.POST,
                "https://openid.appvendor.example/api/v1/logout",
                RequestUtils.encodeParams(params),
                headers,
                null,
                new ProfileUidCallback(listener)
        );
        RequestUtils.enqueue(context, request);
    }
    public void getAccountInfo(final Context context, String token, String uuid, final AccountInfoListener listener)
    {
        if (TextUtils.isEmpty(token)) return;

        Map<String, Object> params = new HashMap<>();
        params.put("token", token);

        // Only the token is placed in the query string, and the answer is parsed by
        // AccountInfoCallback into the listener.
        JsonPostRequest request = new JsonPostRequest(
                Request.Method.GET,
                "https://openid.appvendor.example/api/v1/accountInfo?" +RequestUtils.encodeParams(params),
                null,
                null,
                null,
                new AccountInfoCallback(listener)
        );
        RequestUtils.enqueue(context, request);
    }

    public void updateProfile( final Context context, String token, String firstName, String surname, String mobile, final ProfileRawListener listener)
    {
        if (TextUtils.isEmpty(token)) return;

        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        // data and profile are JSON texts built by concatenation, and each user value passes
        // through escapeJson so a quote inside it cannot close the string. For example, firstName
        // O"Neil yields {"firstName": "O\"Neil", ...}. The whole map is then form-encoded into the
        // body.
        params.put("data", "{\"phones\":{ \"mobile\": \""+escapeJson(mobile)+"\" }}");
        params.put("profile", "{\"firstName\": \""+escapeJson(firstName)+"\",\"lastName\": \""+escapeJson(surname)+"\"}");

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");

        JsonPostRequest request = new JsonPostRequest(
                Request.Method.POST,
                "https://openid.appvendor.example/api/v1/setAccountInfo",
                RequestUtils.encodeParams(params),
                headers,
                null,
                new ProfileRawCallback(listener)
        );
        RequestUtils.enqueue(context, request);
    }

    /**
     * Unlike the guarded methods above, this one sends the request whatever the token holds. It
     * posts to the same setAccountInfo endpoint as updateProfile, with password and newPassword in
     * place of profile data.
     */
    public void changePassword(final Context context, String token, String currentPassword, String newPassword, final PasswordChangeListener listener)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("password", currentPassword);
        params.put("newPassword", newPassword);
        params.put("token", token);

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");

        JsonPostRequest request = new JsonPostRequest(
                Request.Method.POST,
                "https://openid.appvendor.example/api/v1/setAccountInfo",
                RequestUtils.encodeParams(params),
                headers,
                null,
                new PasswordChangeCallback(listener)
        );
        RequestUtils.enqueue(context, request);
    }

    public void getShares(final Context context, final ShareListener listener)
    {
        // The sharing backend uses a different token, ayla_access_token, which is sent as
        // "auth_token <token>" in the Authorization header. deleteShare and shareDevice read and
        // send it the same way.
        String accessToken = context.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE).getString("ayla_access_token","");

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "auth_token "+ accessToken);
        headers.put("Content-Type", "application/json");


        JsonPostRequest request = new JsonPostRequest(
                Request.Method.GET,
                "https://user-field-eu.mitenia.com/api/v1/users/shares.json",
                null,
                headers,
                null,
                new ShareCallback(listener)
        );
        RequestUtils.enqueue(context, request);
    }

    public void deleteShare(final Context context, Integer shareId , final ShareListener listener)
    {

        String accessToken = context.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE).getString("ayla_access_token","");

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "auth_token "+ accessToken);

        // %s formats the Integer in decimal, so shareId 42 gives .../shares/42.json, and a null
        // shareId prints as null in the path.
        JsonPostRequest request = new JsonPostRequest(
                Request.Method.DELETE,
                String.format("https://user-field-eu.mitenia.com/api/v1/users/shares/%s.json", shareId),
                null,
                headers,
                null,
                new ShareCallback(listener)
        );
        RequestUtils.enqueue(context, request);
    }


    public void shareDevice(final Context context, String deviceId,  String userEmail, final ShareListener listener) {
        String accessToken = context.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE).getString("ayla_access_token","");

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "auth_token "+ accessToken);
        headers.put("Content-Type", "application/json");

        // A single Share is built with type "device", the device id, the recipient email and
        // "read" access, then wrapped in a one-element ShareRequest. Gson serializes it into the
        // JSON body, which matches the application/json header.
        List<Share> listShares = new ArrayList<>();
        Share share = new Share("device", deviceId, userEmail, "read", "","");
        listShares.add(share);
        ShareRequest requestUpdate = new ShareRequest(listShares);
        Gson converter = new Gson();
        String jsonUpdate = converter.toJson(requestUpdate);


        JsonPostRequest request = new JsonPostRequest(
                Request.Method.POST,
                "https://user-field-eu.mitenia.com/api/v1/users/shares.json",
                jsonUpdate,
                headers,
                null,
                new ShareCallback(listener)
        );
        RequestUtils.enqueue(context, request);
    }


    public void exchangeCodeForToken(final Context context,String code, final TokenListener listener) {
        if (TextUtils.isEmpty(code)) return;

        Map<String, String> headers = new HashMap<>();
        // The client id and secret are joined with a colon and their UTF-8 bytes are
        // Base64-encoded. NO_WRAP keeps a line break out of the header value. For example, id a
        // and secret b give "a:b", which becomes Basic YTpi.
        String auth = getClientId(context) + ":" + getClientSecret(context);
        String encodedAuth = Base64.encodeToString(auth.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        headers.put("Authorization", "Basic " + encodedAuth);

        Map<String, Object> params = new HashMap<>();
        params.put("grant_type", "authorization_code");
        params.put("code", code);
        // This must match the redirect_uri in getAuthorizeUrl exactly, or the token endpoint
        // rejects the code.
        String redirectUri = "https://google.it";
        params.put("redirect_uri", redirectUri);

        JsonPostRequest request = new JsonPostRequest(
                Request.Method.POST,
                getBaseUrl(context) + "/token",
                RequestUtils.encodeParams(params),
                headers,
                null,
                new TokenCallback(listener)
        );
        RequestUtils.enqueue(context, request);
    }
    public void searchByUid(String criteria, Context context,  final ShareErrorCallback listener){

        Map<String, Object> paramsForEmail = new HashMap<>();
        paramsForEmail.put("apiKey", GigyaKeys.resolve(context, apiKey));
        paramsForEmail.put("userKey", GigyaKeys.resolve(context, userKey));
        paramsForEmail.put("secret", GigyaKeys.resolve(context, secret));
        // The query selects the email of one account by UID. criteria passes through escapeQuery
        // so a quote in it stays inside the literal. The key fields are resolved again on every
        // call and sent in the form body next to the query.
        String query = "SELECT profile.email FROM accounts WHERE UID='"+escapeQuery(criteria)+"'";
        paramsForEmail.put("query", query);

        JsonPostRequest requestEmail = new JsonPostRequest(
                Request.Method.POST,
                "https://openid.appvendor.example/api/v1/search?",
                RequestUtils.encodeParams(paramsForEmail),
                null,
                null,
                new EmailUuidCallback(listener)
        );
        RequestUtils.enqueue(context, requestEmail);
    }
    public void searchByEmail(String criteria, Context context,  final ShareErrorCallback listener){

        Map<String, Object> params = new HashMap<>();
        params.put("apiKey", GigyaKeys.resolve(context, apiKey));
        params.put("userKey", GigyaKeys.resolve(context, userKey));
        params.put("secret", GigyaKeys.resolve(context, secret));
        String query = "SELECT UID FROM accounts WHERE profile.email='"+escapeQuery(criteria.toLowerCase(Locale.ROOT))+"'";
        params.put("query", query);

        JsonPostRequest request = new JsonPostRequest(
                Request.Method.POST,
                "https://openid.appvendor.example/api/v1/search?",
                RequestUtils.encodeParams(params),
                null,
                null,
                new EmailUuidCallback(listener)
        );
        RequestUtils.enqueue(context, request);
    }

    public void deleteAccount(Context context, String token, final GigyaProfileListener listener){

        Map<String, Object> params = new HashMap<>();
        params.put("token", token);

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");

        // Account deletion goes out as a PUT with a form-encoded token and no empty-token guard.
        // The answer is passed to the listener through GigyaProfileCallback.
        JsonPostRequest requestDelete = new JsonPostRequest(
                Request.Method.PUT,
                "https://openid.appvendor.example/api/v1/deleteAccount",
                RequestUtils.encodeParams(params),
                headers,
                null,
                new GigyaProfileCallback(listener)
        );

        RequestUtils.enqueue(context, requestDelete);
    }

    public void getAccessToken(Context context, String code, final GigyaTokenRequestCB callback) {
        // Each adapter from here on wraps its callback in an anonymous listener that forwards the
        // result, error code and message unchanged. It inherits the guard of the method it calls,
        // so an empty token or code again produces no callback.
        exchangeCodeForToken(context, code, new TokenListener() {
            public void onSuccess(GigyaTokenResponseDto result) { callback.onTokenRequestSuccess(result); }
            public void onError(Integer errorCode, String errorMessage) { callback.onTokenRequestError(errorCode, errorMessage); }
        });
    }

    public void refreshAccessToken(Context context, String refreshToken, final GigyaRefreshTokenRequestCB callback) {
        refreshToken(context, refreshToken, new RefreshTokenListener() {
            public void onSuccess(GigyaRefreshTokenResponseDto result) { callback.onRefreshTokenRequestSuccess(result); }
            public void onError(Integer errorCode, String errorMessage) { callback.onRefreshTokenRequestError(errorCode, errorMessage); }
        });
    }

    public void refreshAccessToken(Context context, String refreshToken, final GigyaLoginCallback callback) {
        // This overload sends the same refresh request but reports through a GigyaLoginCallback.
        // Java picks between the two refreshAccessToken overloads by the static type of the
        // callback argument.
        refreshToken(context, refreshToken, new RefreshTokenListener() {
            public void onSuccess(GigyaRefreshTokenResponseDto result) { callback.onTokenRequestSuccess(result); }
            public void onError(Integer errorCode, String errorMessage) { callback.onTokenRequestError(errorCode, errorMessage); }
        });
    }

    public void getAccountCountry(Context context, String token, final GigyaCountryCallback callback) {
        getCountry(context, token, new CountryListener() {
            public void onSuccess(GigyaGetCountryDto result) { callback.onCountryRequestSuccess(result); }
            public void onError(Integer errorCode, String errorMessage) { callback.onCountryRequestError(errorCode, errorMessage); }
        });
    }

    public void logout(Context context, String token, final GigyaLogoutCB callback) {
        // This is not recursion: the anonymous ProfileUidListener argument selects the
        // request-building logout overload above.
        logout(context, token, new ProfileUidListener() {
            public void onSuccess(String result) { callback.onLogoutRequestSuccess(result); }
            public void onError(Integer errorCode, String errorMessage) { callback.onLogoutRequestError(errorCode, errorMessage); }
        });
    }

    public void getUserProfile(Context context, String token, String uid, final GigyaGetProfileCB callback) {
        getAccountInfo(context, token, uid, new AccountInfoListener() {
            public void onSuccess(GigyaAccountInfoDto result) { callback.onGetProfileRequestSuccess(result); }
            public void onError(Integer errorCode, String errorMessage) { callback.onGetProfileRequestError(errorCode, errorMessage); }
        });
    }

    public void setUserProfile(Context context, String token, String firstName, String surname, String mobile, final GigyaSetProfileCB callback) {
        updateProfile(context, token, firstName, surname, mobile, new ProfileRawListener() {
            public void onSuccess(String result) { callback.onSetProfileRequestSuccess(result); }
            public void onError(Integer errorCode, String errorMessage) { callback.onSetProfileRequestError(errorCode, errorMessage); }
        });
    }

    /** Changes the password of the user signed in with the stored access token. */
    public void changeProfilePassword(Context context, String currentPassword, String newPassword, final GigyaChangePasswordCB callback) {
        // getString falls back to an empty token when none is stored, and changePassword sends
        // whatever it gets because it has no guard.
        String token = context.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE).getString("gigya_access_token", "");
        changePassword(context, token, currentPassword, newPassword, new PasswordChangeListener() {
            public void onSuccess(String result) { callback.onChangeRequestSuccess(result); }
            public void onError(Integer errorCode, String errorMessage) { callback.onChangeProfileRequestError(errorCode, errorMessage); }
        });
    }

}
