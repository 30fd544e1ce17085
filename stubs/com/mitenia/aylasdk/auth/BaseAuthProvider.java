// Stand-in for the IoT cloud SDK's base authentication provider.
package com.mitenia.aylasdk.auth;

public abstract class BaseAuthProvider implements AylaAuthProvider { }
