/*
 * Shows an image from a URL or a local file path and tracks each load with the tri-state
 * imageRetrieve flag: null means nothing has been requested, false means a load is in flight, and
 * true means a bitmap or placeholder is final. setImage and requery reset that state and call
 * require. require starts work only while the view is attached and visible, or when
 * requireBeforeAttach is set; detaching or hiding the window calls discard to abort it. HTTP(S)
 * URLs go to the shared image service as a CacheRequest with this view as handler, and other
 * strings are decoded as files on a BitmapLoadTask. Results are applied only while the load is
 * still in flight and the callback matches the current request or task, so stale results are
 * dropped.
 */
package com.baidu.tuan.businesslib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.tuan.businesslib.R;
import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.Response;
import com.baidu.tuan.image.cache.ImageRequestListener;
import com.baidu.tuan.image.cache.impl.CacheRequest;
import com.baidu.tuan.image.cache.impl.ImageHolder;
import com.baidu.tuan.businesslib.app.BDApplication;

/**
 * Base class NetworkImageView
 */
public abstract class NetworkImageView extends ImageView 
	implements RequestHandler<Request, Response> {
	
	/**
	 * Current image source: null means show the empty placeholder, and setLocalBitmap stores a
	 * marker string here; require may rewrite it before the request is built.
	 */
	protected String url;
	/**
	 * The request in flight, matched by identity in the callbacks so results of aborted or
	 * replaced requests are ignored.
	 */
	protected CacheRequest request;
	private ImageRequestListener imageService;	
	/**
	 * Boxed from the literals true and false, so it always holds Boolean.TRUE or Boolean.FALSE,
	 * which keeps the == comparisons in the callbacks correct.
	 */
	protected Boolean imageRetrieve;
	
	public boolean requireBeforeAttach;
	/**
	 * Drawable resource ids; when the layout gives none, the default*ResourceId hooks supply 0
	 * unless a subclass overrides them.
	 */
	public int placeholderEmpty, placeholderLoading, placeholderError;
	
	protected boolean attached, currentPlaceholder;
	/**
	 * Captured the first time a placeholder is shown; hasSavedScaleType is never cleared, so later
	 * placeholders keep the first captured type.
	 */
	protected android.widget.ImageView.ScaleType savedScaleType;
	protected boolean hasSavedScaleType;
	protected BitmapLoadTask localImageTask;
	
    public boolean isPhoto;

    /**
     * Last resource passed to setPlaceHolder; it is not reset when a real bitmap replaces the
     * placeholder.
     */
    private int currentPlaceHoler = 0;
    private OnImageLoadListener onImageLoadListener;

    public interface OnImageLoadListener{
        void onLoadStart();
        void onLoadSuccess();
        void onLoadFailed();
        void onLoadCancelled();
    }

	public NetworkImageView(Context context) {
		this(context, null);
	}
	
	public NetworkImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.NetworkImageView);
		requireBeforeAttach = array.getBoolean(R.styleable.NetworkImageView_requireBeforeAttach, false);
		placeholderEmpty = array.getResourceId(
				R.styleable.NetworkImageView_placeholderEmpty, defaultEmptyResourceId());
		placeholderLoading = array.getResourceId(
				R.styleable.NetworkImageView_placeholderLoading, defaultLoadingResourceId());
		placeholderError = array.getResourceId(
				R.styleable.NetworkImageView_placeholderError, defaultErrorResourceId());
		array.recycle();
	}
	
	public Boolean isImageRetrieved() {
		return imageRetrieve;
	}
	
	public int getCurrentShowPlaceHoler(){
		return currentPlaceHoler;
	}
	
	public void setOnImageLoadListener(OnImageLoadListener imageLoadListener){
		onImageLoadListener = imageLoadListener;
	}

    /**
     * 1 = start, 2 = success, 3 = failed, 4 = cancelled
     */
    public void notifyImageLoadChanged(int what){
        if(onImageLoadListener != null){
            switch (what) {
                case 1:
                    onImageLoadListener.onLoadStart();
                    break;
                case 2:
                    onImageLoadListener.onLoadSuccess();
                    break;
                case 3:
                    onImageLoadListener.onLoadFailed();
                    break;
                case 4:
                    onImageLoadListener.onLoadCancelled();
                    break;
            }
        }
    }

    /**
	 * Call requery to refetch the image 
	 */
	public void requery() {
		// discard aborts any load in flight, and clearing the flag forces require to start again
		// even after a finished load; if require does nothing because the view is detached, the
		// old drawable is cleared and the load starts on attach.
		discard();
		imageRetrieve = null;
		require();
		
		if (imageRetrieve == null) {
			setImageDrawable(null);
		}
	}
	
	protected int defaultEmptyResourceId() {
		return 0;
	}
	
	protected int defaultLoadingResourceId() {
		return 0;
	}
	
	protected int defaultErrorResourceId() {
		return 0;
	}
	
	/**
	 * developer can set local bitmap
	 * @param localBitmap
	 */
	public void setLocalBitmap(Bitmap localBitmap) {
		// Setting a non-null url and true makes require and discard do nothing, so a local bitmap
		// is never overwritten by a fetch until setImage gets a different url.
		setImageBitmap(localBitmap);
		url = "local_bitmap";
		imageRetrieve = true;
	}

	/**
	 * Set resource as place holder, this will save the current scale type, and place holder's
	 * scale type will be forced to center_inside. When place holder replaced by a bitmap,
	 * original scale type will be restored.
	 * 
	 * {@see #setDrawable(Drawable, boolean)}
	 */
	public void setPlaceHolder(int resource) {
		// The scale type is saved and forced only when switching from a real image to a
		// placeholder; swapping one placeholder for another just changes the resource.
		if (!currentPlaceholder) {
			if (!hasSavedScaleType) {
				savedScaleType = getScaleType();
				hasSavedScaleType = true;
			}
			setScaleType(ScaleType.CENTER_INSIDE);
		}
		
		currentPlaceholder = true;
        currentPlaceHoler = resource;
		super.setImageResource(resource);
	}
	

	@Override
	public void setImageBitmap(Bitmap bm) {
		// Restores the scale type saved when the first placeholder was shown, so a loaded bitmap
		// keeps the layout's scaling.
		if (hasSavedScaleType) {
			setScaleType(savedScaleType);
		}
		
		currentPlaceholder = false;
		super.setImageBitmap(bm);
	}
	
	/**
	 * Placeholder drawables are shown with center_inside and started if animated; other
	 * drawables restore the saved scale type.
	 */
	public void setDrawable(Drawable drawable, boolean holder) {
		// Scale type changes only when switching between placeholder and non-placeholder, so
		// repeated placeholders do not overwrite the saved type.
		if (currentPlaceholder != holder) {
			if (holder) {
				if (!hasSavedScaleType) {
					savedScaleType = getScaleType();
					hasSavedScaleType = true;
				}
				setScaleType(ScaleType.CENTER_INSIDE);
			} else {
				if (hasSavedScaleType) {
					setScaleType(savedScaleType);
				}
			}
		}
		
		currentPlaceholder = holder;
		setImageDrawable(drawable);
		
		if (holder && drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).start();
		}
	}
	
	/**
	 * Looks up the image service from the application the first time it is needed and reuses it
	 * after that.
	 */
	protected ImageRequestListener imageService() {
		synchronized (NetworkImageView.class) {
			if (imageService == null) {
				imageService = (ImageRequestListener) BDApplication.instance().getService("image");
			}
		}
		
		return imageService;
	}
	
	/**
	 * Returns true only when it changed state, either by showing the empty placeholder or by
	 * starting a load; it returns false when the view is not attached and not allowed to load
	 * early, or when a load is already running or done.
	 */
	protected boolean require() {
		if (!attached && !requireBeforeAttach) {
			return false;
		}
		
		if (url == null) {
			setPlaceHolder(placeholderEmpty);
			imageRetrieve = true;
		} else if (url != null && imageRetrieve == null) {
			setPlaceHolder(placeholderLoading);
			if(url.startsWith("http://") || url.startsWith("https://")){

				// redirect-style urls carry the real image address in their last parameter, src
				if (!url.contains("photos.example") && url.contains("&src=")) {
					String[] arr = url.split("&");
					url = arr[arr.length - 1];
					if (url.contains("src")) {
						url = url.replace("src=", "");
					}
				}
				// The second argument is 2 for isPhoto views and 1 otherwise; cacheOnly lets
				// subclasses restrict the request.
				request = new CacheRequest(url, isPhoto ? 2 : 1, cacheOnly());
				imageService().exec(request, this);
                notifyImageLoadChanged(1);
			}else{
				// Any other url is read as a file path and decoded on a background task.
				localImageTask = new BitmapLoadTask();
				localImageTask.execute();
                notifyImageLoadChanged(1);
			}
			// Marks the load as in flight; every result callback applies only while this is false.
			imageRetrieve = false;
		} else {
			return false;
		}
		
		return true;
	}
	
	protected boolean cacheOnly() {
		return false;
	}
	
	protected boolean discard() {
		// Only a load in flight is aborted; a finished or empty state is left alone, and the
		// method returns false.
		if (url != null && Boolean.FALSE.equals(imageRetrieve)) {
			if(url.startsWith("http://") || url.startsWith("https://")){
				if (request != null) {
					imageService().abort(request, this, true);
					request = null;
                    notifyImageLoadChanged(4);
                }
			}else{
				if(localImageTask != null){
					localImageTask.cancel(true);
					localImageTask = null;
                    notifyImageLoadChanged(4);
                }
			}

			// Resetting to null lets a later require restart the same url, for example when the
			// window becomes visible again.
			imageRetrieve = null;
		} else {
			return false;
		}
		
		return true;
	}
	
	public void setImage(String url) {
		// An empty string is treated like null, so it shows the empty placeholder.
		if (url != null && url.length() == 0) {
			url = null;
		}
		
		if (url == null && this.url == null) {
			return;
		}
		
		// Passing the current url again is a no-op, so a running or finished load is kept.
		if (url == null || !url.equals(this.url)) {
			discard();
		} else {
			return;
		}

		imageRetrieve = null;
		this.url = url;
		
		require();
		
		// require did not run, usually because the view is detached, so the previous image is
		// cleared until the load starts.
		if (imageRetrieve == null) {
			setImageDrawable(null);
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		attached = true;
		require();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		attached = false;
		// Only a load in flight is aborted; an image that has already loaded stays shown.
		discard();
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		
		// Hiding aborts a running load, and showing again restarts it because discard reset the
		// flag to null.
		if (visibility == View.VISIBLE) {
			attached = true;
			require();
		} else {
			attached = false;
			discard();
		}
	}

	@Override
	public void onRequestStart(Request task) {
		
	}

	@Override
	public void onRequestProgress(Request task, int current, int total) {
		
	}

	@Override
	public void onRequestFinish(Request task, Response response) {
		// Drops results for requests that were aborted or replaced, or that arrive after the view
		// already finished.
		if (Boolean.FALSE == imageRetrieve && task == request) {
			
			// A result of any other type leaves the loading placeholder but still marks the load
			// done.
			if (response.result() instanceof ImageHolder) {
				setBitmapWithOrientation((ImageHolder) response.result());
			} else if (response.result() instanceof Bitmap) {
				setImageBitmap((Bitmap) response.result());
			} 
			
			imageRetrieve = true;
			request = null;
            notifyImageLoadChanged(2);
        }
	}

	@Override
	public void onRequestFailed(Request task, Response response) {
		if (Boolean.FALSE == imageRetrieve && task == request) {
			setPlaceHolder(placeholderError);
			imageRetrieve = true;
			request = null;
            notifyImageLoadChanged(3);
        }		
	}
	
	/**
	 * A non-zero type is used as a rotation in degrees; with 0 the bitmap is shown with the normal
	 * scale type.
	 */
	public void setBitmapWithOrientation(ImageHolder imageHolder) {
		if (imageHolder.bitmap != null)  {
			
			setImageBitmap(imageHolder.bitmap);
			if (imageHolder.type != 0) {
				// MATRIX makes the ImageView draw with the matrix set below instead of recomputing
				// it from a scale type.
				setScaleType(ImageView.ScaleType.MATRIX);
				rotateAndScale(imageHolder);
			}
		}
	}
	
	private void rotateAndScale(ImageHolder imageHolder) {
		rotate(imageHolder);
		// A 180-degree turn keeps the bounds' width and height, while other angles such as 90 swap
		// them, so only those are refitted.
		if (imageHolder.type != 180) {
			scale(imageHolder);
		}
	}
	
	private void rotate(ImageHolder imageHolder) {
		Matrix imageMatrix = getImageMatrix();
		float cenX = getWidth() / 2.0f;
		float cenY = getHeight() / 2.0f;
		imageMatrix.postRotate(imageHolder.type, cenX, cenY);
		setImageMatrix(imageMatrix);
		invalidate();
	}
	
	/**
	 * Maps the drawable bounds through the rotated matrix to get the rotated box, then scales
	 * evenly about the view center so it fits. Example: a 400x300 drawable rotated 90 maps to
	 * 300x400; in a 300x200 view the scales are 1.0 and 0.5, and the minimum, 0.5, gives 150x200.
	 */
	private void scale(ImageHolder imageHolder) {
		float intrinsicWidth = (float)getDrawable().getIntrinsicWidth();
		float intrinsicHeight = (float)getDrawable().getIntrinsicHeight();
		RectF r = new RectF();
		r.right = intrinsicWidth;
		r.bottom = intrinsicHeight;
		Matrix imageMatrix = getImageMatrix();
		imageMatrix.mapRect(r);
		float rHeight = r.height();
		float rWidth = r.width();
		float scaleWidth = (float)((double)getWidth() / rWidth);
		float scaleHeight = (float)((double)getHeight() / rHeight);
		float cenX = getWidth() / 2.0f;
		float cenY = getHeight() / 2.0f;
		float scale = Math.min(scaleWidth, scaleHeight);
		imageMatrix.postScale(scale, scale, cenX, cenY);
		setImageMatrix(imageMatrix);
		invalidate();
	}
	
	/**
	 * Decodes the url field as a file path off the main thread and hands the result back through
	 * deliverBitmap.
	 */
	class BitmapLoadTask extends AsyncTask<Void, Void, Bitmap> {
		Toast toast;
		
		@Override
		protected Bitmap doInBackground(Void... params) {
			return loadBitmap(params);
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			deliverBitmap(result);
		}
		
		/**
		 * Any decode failure returns null, which deliverBitmap turns into the error placeholder.
		 */
		protected Bitmap loadBitmap(Void... params) {
			Bitmap b = null;
			try {
				new BitmapFactory.Options();
				b = BitmapFactory.decodeFile(url);
			} catch (OutOfMemoryError e) {
				System.gc();
				showToast("内存不足，无法显示照片");
			} catch (Exception e) {
			}
			return b;
		}
		
		/**
		 * Runs on the background thread, so it prepares a Looper when the thread has none before
		 * the Toast is built.
		 */
		protected void showToast(String msg) {
			Looper looper = Looper.myLooper();
			
			if (looper == null) {
				Looper.prepare();
				
				looper = Looper.myLooper();
			}
			
			if (toast == null) {
				toast = Toast.makeText(getContext(), msg, Toast.LENGTH_LONG);
			} else {
				toast.setText(msg);
			}
			
			toast.show();
			
			if (looper != null) {
				looper.quit();
			}			
		}

		/**
		 * Runs on the main thread; the same in-flight and identity checks as the network callbacks
		 * drop results from a task that discard has replaced.
		 */
		protected void deliverBitmap(Bitmap bitmap) {
			if (bitmap == null) {
				if (Boolean.FALSE == imageRetrieve && localImageTask == this) {
					setPlaceHolder(placeholderError);
					imageRetrieve = true;
					localImageTask = null;
                    notifyImageLoadChanged(3);
                }
			} else {
				if (Boolean.FALSE == imageRetrieve && localImageTask == this) {
					setImageBitmap(bitmap);
					imageRetrieve = true;
					localImageTask = null;
                    notifyImageLoadChanged(2);
                }
			}
		}
	}
}
