// Stand-in for the sign-in SDK's URL helpers: query parameters of a URL, gzip decoding.
package com.gigya.android.sdk.utils;

import android.net.Uri;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class UrlUtils {
    public static Map<String, Object> parseUrlParameters(String url) {
        Map<String, Object> out = new HashMap<>();
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) out.put(name, uri.getQueryParameter(name));
        String fragment = uri.getEncodedFragment();
        if (fragment != null) {
            Uri f = Uri.parse("x:/?" + fragment);
            for (String name : f.getQueryParameterNames()) out.put(name, f.getQueryParameter(name));
        }
        return out;
    }

    public static String gzipDecode(byte[] data) {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
