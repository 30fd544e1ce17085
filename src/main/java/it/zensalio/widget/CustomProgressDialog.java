package it.zensalio.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import it.zensalio.R;

/**
 * A class that displays a spinning circle when the app is
 * loading some contents. Based on the {@link ProgressDialog}
 */
public class CustomProgressDialog extends ProgressDialog
{
    private CharSequence mMessage;
    private int mImage;
    private TextView progressMessage;
    private ImageView dialogImage;

    /**
     * Private constructor
     *
     * @param context context to pass the dialog to
     * @param theme theme to use for the dialog
     */
    private CustomProgressDialog(final Context context, final int theme)
    {
        super(context, theme);
    }

    /**
     * Returns an instance of {@link CustomProgressDialog}
     * 
     * @param context context to pass to CustomProgressDialog 
     * @param message message to pass to CustomProgressDialog
     * @param image image resource to pass to CustomProgressDialog
     * @return A new instance of {@link CustomProgressDialog}
     */
    public static CustomProgressDialog getInstance(final Context context,
    		                                       final String message,
    		                                       final int image)
    {
    	// The constructor is private, so this factory is the only way to get an instance with the
    	// custom style.
    	CustomProgressDialog customProgressDialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
    	// Message and image are only stored here; they reach the views in onCreate, once the
    	// layout exists.
    	customProgressDialog.setMessage(message);
    	customProgressDialog.setImage(image);
        return customProgressDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_progress_dialog);
        // The dialog cannot be dismissed with Back; callers must call dismiss.
        setCancelable(false);    
        
        progressMessage = (TextView) findViewById(R.id.progress_text);
        dialogImage = (ImageView) findViewById(R.id.progress_image);
        
        // Applies values stored before the views existed.
        progressMessage.setText(mMessage);
        dialogImage.setImageResource(mImage);
    }

    @Override
    public void show()
    {
    	// A failure in super.show is logged and swallowed so the caller does not crash.
    	try
    	{
    		super.show();
    	}
    	catch(Exception e)
    	{
    		Log.e("CustomProgressDialog", e.getLocalizedMessage());
    	}
        // Runs even if show failed; it looks up progress_bar in the layout set in onCreate.
        startScanAnimation();
    }
    
    @Override
    public void dismiss()
    {
		// Failures on dismiss are logged and swallowed, so callers can dismiss without checking
		// state.
		try
		{
			super.dismiss();
		}
		catch(Exception e)
		{
			Log.e("CustomProgressDialog", "Error on dismiss the dialog : "+e.getLocalizedMessage());
		}
    }

    @Override
	public void setMessage(CharSequence message)
    {
    	// Only stores the text; updateMessage also pushes it to a created view.
    	mMessage = message;
	}
    
    public void setImage(int image)
    {
		mImage = image;
	}
    
    /**
     * Update the message to be displayed on the progress dialog 
     * 
     * @param message message to be set on the label inside the dialog
     */
    public void updateMessage(CharSequence message)
    {
    	setMessage(message);
    	// Before onCreate the view is null, and the stored message is applied later.
    	if (progressMessage != null)
    	{
    		progressMessage.setText(message);
    	}
    }
    
    /**
     * Update the image to be displayed on the progress dialog 
     * 
     * @param image image to be shown inside the progress dialog
     */
    public void updateImage(int image)
    {
    	setImage(image);
    	// Before onCreate the view is null, and the stored image is applied later.
    	if (dialogImage != null)
    	{
    		dialogImage.setImageResource(image);
    	}
    }
    
    public CharSequence getMessage()
    {
		return mMessage;
	}

    /**
     * Starts the animation for the rotating effect of this custom progress dialog
     */
    private void startScanAnimation()
    {
    	ImageView iv = (ImageView) findViewById(R.id.progress_bar);
    	
    	// Rotates a full turn about the image centre, once per second, forever.
    	RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setFillAfter(true);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(DateUtils.SECOND_IN_MILLIS);
        anim.setRepeatCount(Animation.INFINITE);
  
        iv.startAnimation(anim);
    }
}
