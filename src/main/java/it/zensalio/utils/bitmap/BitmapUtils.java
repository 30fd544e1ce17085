/*
 * Puts drawable resources into image views. A bitmap found in BitmapCache under the resource id's
 * decimal string is shown at once. Otherwise a BitmapWorkerTask is started, and an AsyncDrawable
 * holding the placeholder and a weak link to that task stands in the view. The view's drawable
 * therefore records which task owns it. A later request for the same view can find that task, keep
 * it if it loads the same resource, or cancel it. Decoding reads the bounds first, then decodes
 * once with a power-of-two sample size chosen from them.
 */
package it.zensalio.utils.bitmap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/** Loads drawable resources into image views off the main thread, downsampled to the view size and cached. */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** Shows the cached bitmap of {@code resId}, or starts a {@link BitmapWorkerTask} showing {@code placeholder} meanwhile. */
    public static void loadBitmap(Context context, int resId, ImageView imageView, int reqWidth, int reqHeight, Bitmap placeholder) {
        if (imageView == null) return;
        // The cache key is the id in decimal, e.g. resId 42 looks up "42".
        Bitmap cached = BitmapCache.getInstance(context).getBitmap(String.valueOf(resId));
        if (cached != null) {
            imageView.setImageBitmap(cached);
        } else if (cancelPotentialWork(resId, imageView)) {
            BitmapWorkerTask task = new BitmapWorkerTask(imageView, context);
            // The placeholder drawable is set before execute, so getBitmapWorkerTask can find the
            // running task through the view.
            imageView.setImageDrawable(new AsyncDrawable(context.getResources(), placeholder, task));
            task.execute(resId, reqWidth, reqHeight);
        }
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight without allocating pixels, so the
        // sample size is known before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // An image no larger than the request on both sides keeps a sample size of 1.
        if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
            int halfHeight = options.outHeight / 2;
            int halfWidth = options.outWidth / 2;
            // Doubles while the half-size image divided by the factor still covers the request on
            // both sides. For 2000x1000 asked as 500x250, the halves are 1000x500: 1 and 2 pass,
            // and at 4 the height gives 125 < 250, so the result is 4.
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /** The task loading into {@code imageView}, or null. */
    public static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) return ((AsyncDrawable) drawable).getBitmapWorkerTask();
        }
        return null;
    }

    /** Cancels a task loading another resource into the view; false when the same resource is already loading. */
    private static boolean cancelPotentialWork(int resId, ImageView imageView) {
        BitmapWorkerTask task = getBitmapWorkerTask(imageView);
        if (task != null) {
            // The same resource is already loading, so that task is kept and the caller starts no
            // other.
            if (task.getData() == resId) return false;
            task.cancel(true);
        }
        return true;
    }

    static class AsyncDrawable extends BitmapDrawable {
        /**
         * Weak, so the drawable in the view does not keep its task reachable; once the task is
         * collected, get() gives null and the view counts as having no task.
         */
        private final WeakReference<BitmapWorkerTask> taskReference;

        AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask task) {
            super(res, bitmap);
            taskReference = new WeakReference<>(task);
        }

        BitmapWorkerTask getBitmapWorkerTask() {
            return taskReference.get();
        }
    }
}
