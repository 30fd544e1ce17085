/*
 * Decodes an image resource on a background thread, caches it in BitmapCache keyed by the resource
 * id as a string, and on the main thread puts it into an ImageView that is held only weakly.
 */
package it.zensalio.utils.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class BitmapWorkerTask extends AsyncTask<Integer, Void, Bitmap>
{
	private final WeakReference<ImageView> imageViewReference;
	private Context context;
	private int data = 0;


	public BitmapWorkerTask(ImageView imageView, Context context)
	{
		this.imageViewReference = new WeakReference<>(imageView);
		this.context = context;
	}

	@Override
	protected Bitmap doInBackground(Integer... params)
	{
		// params[0] is the resource id, kept for getData; params[1] and params[2] pass unchanged
		// to the decoder.
		data = params[0];
		
		final Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromResource(context.getResources(), data, params[1], params[2]);
		
		BitmapCache.getInstance(context).putBitmap(String.valueOf(params[0]), bitmap);
		
		return bitmap;
	}
	
	@Override
	protected void onPostExecute(Bitmap bitmap)
	{
		if (isCancelled())
		{
			bitmap = null;
		}

		if (imageViewReference != null && bitmap != null)
		{
			final ImageView imageView = imageViewReference.get();
			final BitmapWorkerTask bitmapWorkerTask = BitmapUtils.getBitmapWorkerTask(imageView);
			// The image is set only when BitmapUtils reports this very task for the view, so a
			// result from a task the view no longer points to is dropped.
			if (this == bitmapWorkerTask && imageView != null)
			{
				imageView.setImageBitmap(bitmap);
			}
		}
	}
	
	public int getData()
	{
		return data;
	}
}
