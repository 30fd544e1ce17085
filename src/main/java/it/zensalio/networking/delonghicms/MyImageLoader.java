/*
 * Volley ImageLoader that builds its network requests as MyImageRequest, decoding bitmaps as
 * RGB_565.
 */
package it.zensalio.networking.delonghicms;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import it.zensalio.networking.delonghicms.request.MyImageRequest;

public class MyImageLoader extends ImageLoader {

    public MyImageLoader(RequestQueue queue, ImageCache imageCache) {
        super(queue, imageCache);
    }

    @Override
    protected Request<Bitmap> makeImageRequest(String requestUrl, int maxWidth, int maxHeight, ImageView.ScaleType scaleType, final String cacheKey) {
        // RGB_565 takes two bytes per pixel with no alpha, half of ARGB_8888. Results go to
        // onGetImageSuccess or onGetImageError under cacheKey, so ImageLoader can cache and
        // deliver the bitmap for that key.
        return new MyImageRequest(
                requestUrl,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        onGetImageSuccess(cacheKey, bitmap);
                    }
                },
                maxWidth,
                maxHeight,
                scaleType,
                Bitmap.Config.RGB_565,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        onGetImageError(cacheKey, volleyError);
                    }
                });
    }
}
