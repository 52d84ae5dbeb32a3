/*
 * Shared Android helpers for an ordering app: view and button styling, bitmap scaling and
 * encoding, date parsing and formatting, coupon availability checks, card number checks, service
 * endpoint selection, and SQLite storage of images and gift cards through AssetDatabaseHelper.
 * Most members are static and open and close their own database helper per call. The instance side
 * is a serial image downloader: queueImageLoad adds ids to pendingRequests and starts the first
 * download, responses arrive through the Callback methods, and advanceQueue saves each result,
 * starts the next id and finally sends one empty message to handler. The lock guards
 * pendingRequests across the caller thread and the callback thread.
 */
package com.common;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import app.menu.model.Base64Bytes;
import app.menu.model.Callback;
import app.menu.model.Coupon;
import app.menu.model.ErrorImageResponse;
import app.menu.model.PosServiceClient;
import app.menu.model.StoreInfo;
import com.common.HomeButtonAdapter.HomeButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils implements Callback
{
	/**
	 * Set by queueImageLoad only when it starts a new chain; loadAppImage and handleImageResponse
	 * use it to name the app and open the image database.
	 */
	private Context context;
	/**
	 * Static formatters are shared by every caller; each formatX method recreates its formatter if
	 * it has been set to null.
	 */
	private static SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss");
	private static SimpleDateFormat compactFormat;
	/**
	 * Receives one empty message once the queue drains after at least one image was stored; when
	 * null, nothing is sent.
	 */
	public Handler handler;
	
	private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy'-'MM'-'dd' Time: 'h':'mm' 'a");
	private static SimpleDateFormat longDateFormat = new SimpleDateFormat("EEEE' 'MMMM' 'd', 'yyyy' at 'h':'mm' 'a");

	// Switch between production and development server endpoints
	public static boolean isProduction = true;
	/**
	 * Guards pendingRequests and the write to storedSinceNotify in handleImageResponse.
	 */
	private ReentrantLock lock = new ReentrantLock();
	/**
	 * Index 0 is the id being downloaded now; it stays in the list until advanceQueue removes it,
	 * so a non-empty list means a download is running.
	 */
	private ArrayList<SelectionHolder> pendingRequests = new ArrayList<>();
	/**
	 * Set when an image is stored, cleared when the handler is told. A failed download tells the
	 * handler only when this is set, so a redraw that queues the missing image again ends.
	 */
	private boolean storedSinceNotify;

	/**
	 * Result of detectCardType: ccInvalid for short input or a failed checksum, ccUnsupported for
	 * a valid checksum that matches no brand pattern.
	 */
	public enum CardType
	{
		ccInvalid,
		ccAMEX,
		ccDinersClub,
		ccDiscover,
		ccJCB,
		ccMastercard,
		ccVisa,
		ccUnsupported,
	}

	/**
	 * Recolors the existing background drawable in place when its type allows it, so shape,
	 * corners and stroke are kept; any other background, including none, is replaced by a flat
	 * color.
	 */
	public static void tintView(View view, int color)
	{
		Drawable background = view.getBackground();
		if (background instanceof ShapeDrawable)
		{
			ShapeDrawable sd = (ShapeDrawable)background;
			sd.getPaint().setColor(color);
		}
		else if (background instanceof GradientDrawable)
		{
			GradientDrawable gd = (GradientDrawable)background;
			gd.setColor(color);
		}
		else if (background instanceof ColorDrawable)
		{
			ColorDrawable cd = (ColorDrawable)background;
			cd.setColor(color);
		}
		else
		{
			view.setBackgroundColor(color);
		}
	}

	/**
     * Converts given number of device independent pixels (dp's) to pixels based
     * on the current device's display density.
     * 
     * @param dp	Number of device independent pixels
     * 				(conventional pixels) to convert to real pixels.
     * @return		The number of pixels for the current device.
     */
	public static float dpToPx(float dp)
	{
		Resources resources = Resources.getSystem();
		if (resources == null)
      		return dp;
      	DisplayMetrics displayMetrics = resources.getDisplayMetrics();
      	if (displayMetrics == null)
      		return dp;
      	float scale = displayMetrics.density;
      	if (scale == 0)
      		return dp;
		float px = dp * scale;
		return px;
	}

	/**
	 * Returns null for missing data, for an empty decode and when decoding runs out of memory, so
	 * callers must check the result before use.
	 */
	public static Bitmap bitmapFromResponse(Base64Bytes data) 
	{
		if (data == null)
			return null;
		byte[] bytes = data.toBytes();
		if (bytes == null)
			return null;
		try
		{
			Bitmap image1 = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			return image1;
		}
		catch(OutOfMemoryError e)
		{
			return null;
		}
	}
	
	/**
	 * An empty array is rejected before decoding; BitmapFactory returns null for bytes that are
	 * not an image, which is passed on as is.
	 */
	public static Bitmap bitmapFromBytes(byte[] bytes) 
	{
		if (bytes == null)
			return null;
		if (bytes.length < 1)
			return null;

		try
		{
			Bitmap image1 = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			return image1;
		}
		catch(OutOfMemoryError e)
		{
			String errorMessage = e.toString();
			System.out.println(errorMessage);
			Log.e("Database", String.format("bitmapFromBytes failed: %s", errorMessage));
			return null;
		}
	}

	// Generate SHA-256 app key for image asset service
	public static String generateAppKey() 
	{
		java.util.Date today = new java.util.Date();
		SimpleDateFormat codeFormat = new SimpleDateFormat("D");
		String dateCode = codeFormat.format(today);
		String keyData = String.format("%sTillApp App", dateCode);
		byte[] hash = AppUtils.sha256(keyData);
		String hashHex = AppUtils.toHexString(hash);			
		String appKey = hashHex;
		return appKey;
	}
	
	/**
	 * Drops seconds and omits zero parts: 3725 gives "1 hours 2 minutes", 7200 gives "2 hours "
	 * with a trailing space, and anything under 60 gives an empty string.
	 */
	public static String formatDuration(long totalSeconds)
	{
		int hours = (int)(totalSeconds / 3600);
		int minutes = (int)(totalSeconds % 3600) / 60;
		
		String result = "";
		if (hours > 0)
			result += hours + " hours ";
		if (minutes > 0)
			result += minutes + " minutes";
	    return result;
	}
	
	/**
	 * Joins the compact timestamp, the store identifier, a literal 0 and a random number from 0 to
	 * 999 without padding, so a random 7 ends the id in "07" and a random 700 in "0700".
	 */
	public static String generateRequestId(StoreInfo storeInfo)
	{
		String compactDate = formatCompactDate(new Date());
		Random random = new Random();
		int tempValue = random.nextInt(1000);
		String requestId = compactDate + storeInfo.storeIdentifier + "0" + tempValue;
		return requestId;
	}
	
	/**
	 * Returns the first non-loopback address of the requested family, scanning interfaces and
	 * addresses in enumeration order; an empty string means none was found or the enumeration
	 * threw.
	 */
	public static String getLocalIpAddress(boolean useIPv4)
	{
	    try
	    {
	        List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
	        for (NetworkInterface intf : interfaces)
	        {
	            List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
	            for (InetAddress addr : addrs)
	            {
	                if (!addr.isLoopbackAddress())
	                {
	                    // Uppercasing only affects IPv6 hex digits; an IPv4 string never contains
	                    // a colon, which is how the family is told apart.
	                    String sAddr = addr.getHostAddress().toUpperCase();
				           	boolean isIPv4 = sAddr.indexOf(':') < 0; 
	                    if (useIPv4)
	                    {
	                        if (isIPv4) 
	                        	return sAddr;
	                    }
	                    else
	                    {
	                        if (!isIPv4)
	                        {
	                        		int delim = sAddr.indexOf('%'); // drop IPv6 zone suffix
	                        		return delim<0 ? sAddr : sAddr.substring(0, delim);
	                        }
	                    }
	                }
	            }
	        }
	    }
	    catch (Exception ex) { }
	    return "";
	}
	
	public static Calendar toCalendar(Date inputDate)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(inputDate);
		return cal;
	}

	/**
	 * Calendar.getInstance starts at the current moment and set only replaces year, month and day,
	 * so the result carries the current time of day; the picker month is zero-based like
	 * Calendar's.
	 */
	public static Date getDateFromPicker(DatePicker datePicker)
	{
		int day  = datePicker.getDayOfMonth();
		int month= datePicker.getMonth();
		int year =  datePicker.getYear();

		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, day);
		return calendar.getTime();
	}

	/**
	 * Tries each pattern in turn and keeps the first that parses. SimpleDateFormat.parse reads
	 * from the start and ignores trailing text, so the order decides which pattern wins when
	 * several could match a prefix. Returns null and logs once when none parse.
	 */
	public static Date parseDate(String dateStr)
	{
		Date theDate = parseDateWithFormat(dateStr, "yyyy'-'MM'-'dd'T'HH':'mm':'ss", true);

		if (theDate == null)
		{
			theDate = parseDateWithFormat(dateStr, "yyyy'-'MM'-'dd' 'HH':'mm':'ss", true);
		}
		if (theDate == null)
		{
			theDate = parseDateWithFormat(dateStr, "yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'S", true);
		}
		if (theDate == null)
		{
			theDate = parseDateWithFormat(dateStr, "yyyy'-'MM'-'dd' Time: 'h':'mm' 'a", true);
		}
		if (theDate == null)
		{
			theDate = parseDateWithFormat(dateStr, longDateFormat.toPattern(), true);
		}
		if (theDate == null)
		{
			// Same layout as formatCompactDate, so request-id timestamps can be read back here.
			theDate = parseDateWithFormat(dateStr, "yyMMddhhmmssS", true);
		}
		if (theDate == null)
		{
			Log.d("TillApp", String.format("Cannot convert '%s' to a date", dateStr));
		}
		return theDate;
	}
	
	/**
	 * The optional flag silences the parse-error log when true; omitting it logs every failure. A
	 * null input returns null without creating a formatter.
	 */
	public static Date parseDateWithFormat(String inputString, String format, boolean... ignoreParseError)
	{
		Date theDate = null;
		if (inputString == null)
			return null;
		
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		try
		{
			theDate = simpleDateFormat.parse(inputString);  
		}
		catch (ParseException e)
		{
			if (ignoreParseError.length <= 0 || !ignoreParseError[0])
				Log.d("TillApp", e.toString());
			return null;
		}
		return theDate;
	}
	
	/**
	 * Scales uniformly so the image covers the bounds and centers it on the view's current left
	 * and top. For a 200x100 image in 100x100 bounds the wider ratio picks the height scale 1.0,
	 * giving 200x100 placed 50 px left of x, so the sides overflow.
	 */
	public static void scaleBitmapIntoView(double actualWidth, double actualHeight, ImageView imageView, Bitmap image)
	{
		if (imageView == null || image == null)
			return;
		double originalWidth = (double)image.getWidth();
	  double originalHeight = (double)image.getHeight();
	    
	  double boundWidth = actualWidth; 
	  double boundHeight = actualHeight; 
	    
	  // Determine how much to scale the image to fill the bounds
	  double scaleX = 1;
	  double scaleY = 1;
	
	  double ratio = originalWidth / originalHeight;
	  if (ratio > boundWidth / boundHeight)
	  {
	      scaleY = boundHeight / originalHeight;
	      scaleX = scaleY;
	  }
	  else
	  {
	      scaleX = boundWidth / originalWidth;
	      scaleY = scaleX;
	  }
	    
	  double width = scaleX * originalWidth;
	  double height = scaleY * originalHeight;
	
	  double x = imageView.getLeft();
	  double y = imageView.getTop();
	  double left = x + ((boundWidth - width) / 2);
	  double top = y + ((boundHeight - height) / 2);
	  double right = left + width;
	  double bottom = top + height;
	  imageView.setLeft((int)left);
	  imageView.setTop((int)top);
	  imageView.setRight((int)right);
	  imageView.setBottom((int)bottom);
	  imageView.setImageBitmap(image);
	}

	/**
	 * Keeps the current measured width, so it does nothing before the view has been laid out and
	 * getWidth is still 0; a view without layout params gets new RelativeLayout params.
	 */
	public static void setViewHeight(double height, View view)
	{
		if (view == null || height < 1)
			return;

		double width = (double)view.getWidth();
		if (width <= 0)
			return;

		ViewGroup.LayoutParams layout = view.getLayoutParams();
		if (layout == null)
		{
			layout = new android.widget.RelativeLayout.LayoutParams((int)width,(int)height);
		}
		else
		{
			layout.height = (int)height;
			layout.width = (int)width;
		}

		view.setLayoutParams(layout);
	}

	/**
	 * Height is applied as pixels and width follows the image aspect: a 300x100 image at height 50
	 * gives width 150.
	 */
	public static void setViewHeightKeepAspect(double height, View view, Bitmap image)
	{
		if (view == null || image == null || height < 1)
			return;

		double originalWidth = (double)image.getWidth();
		double originalHeight = (double)image.getHeight();

		double width = originalWidth * height / originalHeight;

		ViewGroup.LayoutParams layout = view.getLayoutParams();
		if (layout == null)
		{
			layout = new android.widget.RelativeLayout.LayoutParams((int)width,(int)height);
		}
		else {
			layout.height = (int) height;
			layout.width = (int)width;
		}
		view.setLayoutParams(layout);
	}

	/**
	 * Registers this object as the client's event sink, so the result comes back through
	 * onResponse or onError; value is the image id sent to the service with the app name and the
	 * daily key.
	 */
	private void loadAppImage(int value)
	{
		PosServiceClient serviceClient = new PosServiceClient();
		serviceClient.setUrl(getServiceUrl());
		serviceClient.events = this;
		String appKey = generateAppKey();
		try
		{
			Log.d("WebServer", "GetAppImage");
			String appName = getAppName(context);
			serviceClient.getAppImageAsync(appName, appKey, value);
		}
		catch (Exception e)
		{
			String errorMessage = e.toString();
			System.out.println(errorMessage);
			Log.e("LoadingAssets", String.format("GetAppImageAsync failed: %s", errorMessage));
			return;
		}
	}
	
	/**
	 * Uses the full display pixel size as the bounds, so the image covers the whole screen area.
	 */
	public static void fitBitmapToScreen(Activity activity, ImageView imageView, Bitmap image)
	{
		if (activity == null || imageView == null || image == null)
			return;

		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		
		AppUtils.scaleBitmapIntoView(
				(double)outMetrics.widthPixels, (double)outMetrics.heightPixels, 
				imageView, image);
	}
	
	/**
	 * Deletes any row for the id before inserting, so each id keeps at most one row; the bitmap is
	 * stored as PNG bytes. A null image returns before the delete, leaving an older row in place.
	 */
	public static void saveImage(Context context, int id, Bitmap image)
	{
		if (context == null)
			return;
		if (image == null)
			return;
		deleteImage(context, id);
		
		AssetDatabaseHelper dbHelper = new AssetDatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db == null)
		{
			dbHelper.close();
			return;
		}
		
		byte[] bytes = AppUtils.bytesFromBitmapPng(image);
		if (bytes != null && bytes.length > 0)
		{			
			ContentValues values = new ContentValues();
			values.put("image_id", id);
			values.put("image", bytes);

			// Insert the new row
			db.insert(
				"images",
				null,
				values);
		}

		db.close();
		dbHelper.close();
	}
	
	/**
	 * Removes every gift card row whose image_id matches.
	 */
	public static void deleteGiftCardImage(Context context, long imageId)
	{
		if (context == null)
			return;
		
		AssetDatabaseHelper dbHelper = new AssetDatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db == null)
		{
			dbHelper.close();
			return;
		}
		
		// Delete matching table row(s)
		db.delete(
			"giftCards",
			"image_id = ?",
			new String[] { String.format("%d", imageId) });
		
		db.close();
		dbHelper.close();
	}

	/**
	 * Swaps between the two bitmaps on touch down and release; the height comes from the pressed
	 * image. Returning false leaves the event to other listeners such as click handling.
	 */
	public static void setPressableBackground(final Context context, final View target, int heightInDp, Bitmap normalImage, Bitmap downImage)
	{
		if (context == null)
			return;
		if (target == null)
			return;

		final Drawable normalDrawable = new BitmapDrawable(context.getResources(), normalImage);
		final Drawable downDrawable = new BitmapDrawable(context.getResources(), downImage);

		AppUtils.setViewHeightKeepAspect(heightInDp, target, downImage);
		// View.setBackground exists only from API 16, so older devices use the deprecated setter.
		if (android.os.Build.VERSION.SDK_INT < 16)
			target.setBackgroundDrawable(normalDrawable);
		else
			target.setBackground(normalDrawable);

		target.setOnTouchListener(new View.OnTouchListener()
		{ public boolean onTouch(View v, MotionEvent event)
		{
			int eventAction = event.getAction();
			switch (eventAction)
			{
				case MotionEvent.ACTION_DOWN:
					if (android.os.Build.VERSION.SDK_INT < 16)
						target.setBackgroundDrawable(downDrawable);
					else
						target.setBackground(downDrawable);
					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (android.os.Build.VERSION.SDK_INT < 16)
						target.setBackgroundDrawable(normalDrawable);
					else
						target.setBackground(normalDrawable);
					break;
			}
			return false;
		}});
	}

	/**
	 * Same pressed and normal swap as setPressableBackground, plus the listener is called with
	 * homeButton on every ACTION_UP the view receives, before the normal image is restored.
	 */
	public static void setPressableBackgroundWithAction(final Context context, final View target, int heightInDp, Bitmap normalImage, Bitmap downImage, final ResultCallback listener, final HomeButton homeButton)
	{
		if (context == null)
			return;
		if (target == null)
			return;

		final Drawable normalDrawable = new BitmapDrawable(context.getResources(), normalImage);
		final Drawable downDrawable = new BitmapDrawable(context.getResources(), downImage);

		AppUtils.setViewHeightKeepAspect(heightInDp, target, downImage);
		if (android.os.Build.VERSION.SDK_INT < 16)
			target.setBackgroundDrawable(normalDrawable);
		else
			target.setBackground(normalDrawable);

		target.setOnTouchListener(new View.OnTouchListener()
		{ public boolean onTouch(View v, MotionEvent event)
		{
			int eventAction = event.getAction();
			switch (eventAction)
			{
				case MotionEvent.ACTION_DOWN:
					if (android.os.Build.VERSION.SDK_INT < 16)
						target.setBackgroundDrawable(downDrawable);
					else
						target.setBackground(downDrawable);
					break;

				case MotionEvent.ACTION_UP:
					if (listener != null)
						listener.onResponse(homeButton);
					// falls through to restore the normal background

				case MotionEvent.ACTION_CANCEL:
					if (android.os.Build.VERSION.SDK_INT < 16)
						target.setBackgroundDrawable(normalDrawable);
					else
						target.setBackground(normalDrawable);
					break;
			}
			return false;
		}});
	}

	/**
	 * On API 16 and later the background becomes a new rounded shape with a 20 dp radius and a 1
	 * px stroke in the text color; older devices keep their background and get only its color
	 * changed.
	 */
	public static void styleButton(Context context, Button button, int backgroundColor, int textColor)
	{
		if (button == null)
			return;
		if (android.os.Build.VERSION.SDK_INT > 15)
		{
			GradientDrawable shape = new GradientDrawable();
			shape.setCornerRadius(dipToPx(context, 20));
			shape.setColor(backgroundColor);
			shape.setStroke(1, textColor);
			button.setBackground(shape);
		}
		// On newer devices this sets the same color on the shape just made; on older ones it
		// recolors an existing gradient or falls back to a flat color.
		Drawable currentDrawable = button.getBackground();
		if (currentDrawable instanceof GradientDrawable)
		{
			GradientDrawable gradientDrawable = (GradientDrawable)currentDrawable;
			gradientDrawable.setColor(backgroundColor);
		}
		else
		{
			button.setBackgroundColor(backgroundColor);
		}
		button.setTextColor(textColor);
	}

	/**
	 * TypedValue scales by the context's density and the cast truncates, so 20 dp at density 1.5
	 * gives 30.
	 */
	private static int dipToPx(Context context, int dp)
	{
		// Convert the dps to pixels, based on density scale
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	/**
	 * Styles the button once, then recolors the same background drawable in place on each press
	 * and release instead of swapping drawables, keeping corners and stroke.
	 */
	public static void setButtonPressColors(final Context context, final Button button, final int normalColor, final int pressedColor, final int textColor)
	{
		if (button == null)
			return;
		styleButton(context, button, normalColor, textColor);
		button.setOnTouchListener(new View.OnTouchListener()
		{ public boolean onTouch(View v, MotionEvent event)
		{
			int eventAction = event.getAction();
			switch (eventAction)
			{
				case MotionEvent.ACTION_DOWN:
					Drawable currentDrawable = button.getBackground();
					if (currentDrawable instanceof GradientDrawable)
					{
						GradientDrawable gradientDrawable = (GradientDrawable)currentDrawable;
						gradientDrawable.setColor(pressedColor);
					}
					else
					{
						button.setBackgroundColor(pressedColor);
					}
					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// The variable declared in the ACTION_DOWN case is in scope here because all
					// cases share one switch block; it is reassigned rather than redeclared.
					currentDrawable = button.getBackground();
					if (currentDrawable instanceof GradientDrawable)
					{
						GradientDrawable gradientDrawable = (GradientDrawable)currentDrawable;
						gradientDrawable.setColor(normalColor);
					}
					else
					{
						button.setBackgroundColor(normalColor);
					}
					break;
			}
			return false;
		}});
	}

	public static void styleButtonFromConfig(Context context, Button button, AppAssetsConfig config)
	{
		if (config == null)
			return;

		setButtonPressColors(context, button, config.buttonBackgroundColorInt, config.buttonDownColorInt, config.buttonTextColorInt);
	}

	public static void styleSecondaryButton(Context context, Button button, AppAssetsConfig config)
	{
		if (config == null)
			return;
		styleButton(context, button, config.buttonBackgroundColorInt, config.buttonTextColorInt);
	}

	/**
	 * Passes no listener and HomeButtonNone, so it sets height, title and colors only.
	 */
	public static void setupButton(Context context, Button button, String title, int heightInDp, final int normalColor, final int pressedColor, final int textColor)
	{
		setupButtonWithAction(context, button, title, heightInDp, normalColor, pressedColor, textColor, null, HomeButton.HomeButtonNone);
	}

	/**
	 * The height is applied as pixels through setViewHeight, which needs a laid-out width. On
	 * ACTION_UP the listener runs first, then the case falls into ACTION_CANCEL to restore the
	 * normal color.
	 */
	public static void setupButtonWithAction(Context context, final Button button, String title, int heightInDp, final int normalColor, final int pressedColor, final int textColor, final ResultCallback listener, final HomeButton homeButton)
	{
		if (button == null)
			return;

		AppUtils.setViewHeight(heightInDp, button);
		button.setText(title);
		styleButton(context, button, normalColor, textColor);
		button.setOnTouchListener(new View.OnTouchListener()
		{ public boolean onTouch(View v, MotionEvent event)
		{
			int eventAction = event.getAction();
			switch (eventAction)
			{
				case MotionEvent.ACTION_DOWN:
					Drawable currentDrawable = button.getBackground();
					if (currentDrawable instanceof GradientDrawable)
					{
						GradientDrawable gradientDrawable = (GradientDrawable)currentDrawable;
						gradientDrawable.setColor(pressedColor);
					}
					else
					{
						button.setBackgroundColor(pressedColor);
					}
					break;

				case MotionEvent.ACTION_UP:
					if (listener != null)
						listener.onResponse(homeButton);
					// falls through to restore the normal color

				case MotionEvent.ACTION_CANCEL:
					currentDrawable = button.getBackground();
					if (currentDrawable instanceof GradientDrawable)
					{
						GradientDrawable gradientDrawable = (GradientDrawable)currentDrawable;
						gradientDrawable.setColor(normalColor);
					}
					else
					{
						button.setBackgroundColor(normalColor);
					}
					break;
			}
			return false;
		}});
	}

	/**
	 * An imageId of 0 or -1 marks a card not yet stored: it is inserted and the new row id becomes
	 * its imageId, so a second save updates that row instead of adding another. The image is
	 * stored as JPEG bytes, or as null when the card has none.
	 */
	public static void saveGiftCard(Context context, GiftCard card)
	{
		if (context == null)
			return;
		if (card == null)
			return;

		byte[] imageData = null;
		ContentValues values;

		if (card.imageId == 0 || card.imageId == -1)
		{
			AssetDatabaseHelper dbHelper = new AssetDatabaseHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if (db == null)
			{
				dbHelper.close();
				return;
			}

			if (card.image != null)
				imageData = AppUtils.bytesFromBitmapJpeg(card.image);
			values = new ContentValues();
			values.put("cardNumber", card.cardNumber);
			values.put("image", imageData);

			// Insert the new row, returning the primary key value of the new row
			long newRowId = db.insert("giftCards", null, values);
			// insert returns -1 on failure, in which case imageId keeps its old value and the next
			// save inserts again.
			if (newRowId >= 0)
				card.imageId = newRowId;			// Save new generated id in object

			db.close();
			dbHelper.close();
		}
		else  // An image id exists, so overwrite existing image
		{
			AssetDatabaseHelper dbHelper = new AssetDatabaseHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if (db == null)
			{
				dbHelper.close();
				return;
			}

			if (card.image != null)
				imageData = AppUtils.bytesFromBitmapJpeg(card.image);
			values = new ContentValues();
			values.put("cardNumber", card.cardNumber);
			values.put("image", imageData);
			String selection = "image_id = ?";
			String whereId = String.format("%d", card.imageId);
			String[] selectionArgs = {whereId};
			db.update(
					"giftCards",
					values,
					selection,
					selectionArgs);

			db.close();
			dbHelper.close();
		}
	}

	/**
	 * The radius of 8 is applied as raw pixels, not converted from dp as in styleButton.
	 */
	public static void styleGreenButton(Button button)
	{
		if (button == null)
			return;
		if (android.os.Build.VERSION.SDK_INT > 15)
		{
			GradientDrawable shape = new GradientDrawable();
			shape.setCornerRadius(8);
			shape.setColor(Color.GREEN);
			shape.setStroke(1, Color.WHITE);
			button.setBackground(shape);
		}
		Drawable currentDrawable = button.getBackground();
		if (currentDrawable instanceof GradientDrawable)
		{
			GradientDrawable gradientDrawable = (GradientDrawable)currentDrawable;
			gradientDrawable.setColor(Color.GREEN);
		}
		else
		{
			button.setBackgroundColor(Color.GREEN);
		}
	}

	/**
	 * The hint color moves each channel two thirds of the way toward white and keeps alpha: black
	 * 0xFF000000 gives (0+510)/3 = 170 per channel, hint 0xFFAAAAAA.
	 */
	public static void setTextFieldColor(EditText field, int color)
	{
		if (field == null)
			return;
		// The arithmetic shift sign-extends an alpha of 0xFF to -1, but shifting it back left by
		// 24 restores the same top byte.
		int alpha = color >> 24;
		int red = (color >> 16) & 255;
		int green = (color >> 8) & 255;
		int blue = color & 255;
		red = (red + 255 + 255)/3;
		green = (green + 255 + 255)/3;
		blue = (blue + 255 + 255)/3;
		int shadeColor = (alpha << 24) + (red << 16) + (green << 8) + blue;
		field.setTextColor(color);
		field.setHintTextColor(shadeColor);
	}

	public static void setTextFieldColorFromConfig(EditText field, AppAssetsConfig config)
	{
		if (config == null)
			return;
		setTextFieldColor(field, config.textColorInt);
	}

	/**
	 * Uses the view's own size as bounds, so it has effect only after layout gives the view a
	 * size.
	 */
	public static void fitImageToView(ImageView imageView, Bitmap image)
	{
		if (imageView == null || image == null)
			return;

		double width = (double)imageView.getWidth();
		double height = (double)imageView.getHeight();
		AppUtils.scaleBitmapIntoView(width, height, imageView, image);
	}

	/**
	 * Each successful response belongs to the queue head. It is saved under that id and removed,
	 * then the next head is requested. When the queue is empty, the handler gets one empty message
	 * to signal that all queued images are stored.
	 */
	private void handleImageResponse(ErrorImageResponse response)
	{
		if (response != null)
		{
			if (!response.success)
			{
				String errorMessage = response.errorMessage;
				int dataSize = response.image == null ? 0 : response.image.s1();
				String successValue = response.success ? "true" : "false";
				String message = String.format("success:%s errorMessage:%s data:%d", successValue, errorMessage, dataSize);
				System.out.println(message);
				// A failed download still advances, so one missing image cannot block later ids;
				// storedSinceNotify is left as it was.
				advanceQueue();
			}
			else
			{
				// The bitmap can be null if decoding fails; saveImage then returns early, but the
				// flag below is still set.
				Bitmap bitmap = bitmapFromResponse(response.image);
				// The head stays queued until advanceQueue drops it, so queueImageLoad cannot see
				// an empty queue in between and start a second load.
				lock.lock();
				saveImage(context, pendingRequests.get(0).value, bitmap);
				storedSinceNotify = true;
				lock.unlock();
				advanceQueue();
			}
		}
	}

	/**
	 * Compares whole calendar days first, so a coupon whose start or end day is today never counts
	 * as outside. Only a start on a later day or an end on an earlier day returns true; unparsable
	 * or missing dates are ignored.
	 */
	public static boolean isOutsideDateRange(Coupon coupon)
	{
		Date now = new Date();
		SimpleDateFormat compactFormat = new SimpleDateFormat("yyyyMMdd");
		String nowString = null;

		if (coupon.startDate != null)
		{
			Date theDate = AppUtils.parseDate(coupon.startDate);
			String theDateString = theDate == null ? null : compactFormat.format(theDate);
			nowString = compactFormat.format(now);
			if (theDate != null && !theDateString.equals(nowString))
			{
				if (theDate.compareTo(now) > 0)
				{
					// not yet started
					return true;
				}
			}
		}
		if (coupon.endDate != null)
		{
			Date theDate = AppUtils.parseDate(coupon.endDate);
			String theDateString = theDate == null ? null : compactFormat.format(theDate);
			if (nowString == null)
				nowString = compactFormat.format(now);
			if (theDate != null && !theDateString.equals(nowString))
			{
				if (theDate.compareTo(now) < 0)
				{
					// expired
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Checks, in order, the date window with the same whole-day rule as isOutsideDateRange, the
	 * allowed weekdays, and the allowed hours; any failed check returns false and missing or empty
	 * rules are skipped.
	 */
	public static boolean isAvailableAt(Coupon coupon, Date now)
	{
		if (now == null)
			return false;
		if (coupon == null)
			return false;

		SimpleDateFormat compactFormat = new SimpleDateFormat("yyyyMMdd");
		String nowString = null;

		if (coupon.startDate != null)
		{
			Date theDate = AppUtils.parseDate(coupon.startDate);
			if (theDate != null)
			{
				String theDateString = compactFormat.format(theDate);
				nowString = compactFormat.format(now);
				if (theDateString != null)
				{
					if (!theDateString.equals(nowString))
					{
						if (theDate.compareTo(now) > 0)
						{
							// not yet started
							return false;
						}
					}
				}
			}
		}

		if (coupon.endDate != null)
		{
			Date theDate = AppUtils.parseDate(coupon.endDate);
			if (theDate != null)
			{
				if (nowString == null)
					nowString = compactFormat.format(now);
				String theDateString = compactFormat.format(theDate);
				if (nowString != null)
				{
					if (!nowString.equals(theDateString))
					{
						if (theDate.compareTo(now) < 0)
						{
							// expired
							return false;
						}
					}
				}
			}
		}

		// weekDays holds strings "1" for Sunday through "7" for Saturday, matching the Calendar
		// DAY_OF_WEEK numbers; an empty list allows every day.
		if (coupon.weekDays != null && coupon.weekDays.size() > 0)
		{
			Calendar cal = AppUtils.toCalendar(now);
			if (cal != null)
			{
				int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
				String dayOfWeekString = null;
				switch (dayOfWeek)
				{
					case Calendar.SUNDAY:
						dayOfWeekString = "1";
						break;
					case Calendar.MONDAY:
						dayOfWeekString = "2";
						break;
					case Calendar.TUESDAY:
						dayOfWeekString = "3";
						break;
					case Calendar.WEDNESDAY:
						dayOfWeekString = "4";
						break;
					case Calendar.THURSDAY:
						dayOfWeekString = "5";
						break;
					case Calendar.FRIDAY:
						dayOfWeekString = "6";
						break;
					case Calendar.SATURDAY:
						dayOfWeekString = "7";
						break;
				}
				boolean found = false;
				Iterator<String> iterator = coupon.weekDays.iterator();
				while (iterator.hasNext())
				{
					String item = iterator.next();
					if (item.equals(dayOfWeekString))
					{
						found = true;
						break;
					}
				}
				if (!found)
					return false;
			}
		}

		// hoursAllowed is a comma-separated list of "H:m-H:m" ranges, inclusive at both ends to
		// the minute. With "9:00-11:30,17:00-21:00", 11:30 matches the first range, 11:31 matches
		// neither and the coupon is unavailable.
		if (coupon.hoursAllowed != null && coupon.hoursAllowed.length() >= 1)
		{
			// Unpadded fields give strings such as "9:5" for five past nine, which parseInt reads
			// as 9 and 5.
			SimpleDateFormat mdtmFormat = new SimpleDateFormat("H':'m");
			String nowTimeOfDay = mdtmFormat.format(now);
			if (nowTimeOfDay == null)
				return false;
			String[] parts = nowTimeOfDay.split(":");
			if (parts == null || parts.length < 2)
				return false;
			try
			{
				int hour = Integer.parseInt(parts[0]);
				int minute = Integer.parseInt(parts[1]);

				boolean found = false;
				parts = coupon.hoursAllowed.split(",");
				for (String item: parts)
				{
					String[] parts2 = item.split("-");
					// Entries without a dash or without a colon on either side are skipped rather
					// than rejected.
					if (parts2 == null || parts2.length <= 1)
						continue;
					String[] parts3 = parts2[0].split(":");
					String[] parts4 = parts2[1].split(":");
					if (parts3 == null || parts3.length <= 1)
						continue;
					if (parts4 == null || parts4.length <= 1)
						continue;
					// A non-numeric part, including surrounding spaces, throws
					// NumberFormatException, which makes the whole coupon unavailable rather than
					// skipping the entry.
					int hour0 = Integer.parseInt(parts3[0]);
					int minute0 = Integer.parseInt(parts3[1]);
					int hour1 = Integer.parseInt(parts4[0]);
					int minute1 = Integer.parseInt(parts4[1]);
					if (hour < hour0 || (hour == hour0 && minute < minute0))
						continue;
					if (hour > hour1 || (hour == hour1 && minute > minute1))
						continue;
					found = true;
					break;
				}
				if (!found)
					return false;

			} catch (NumberFormatException e)
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Two nulls count as equal; one null never equals a non-null string.
	 */
	public static boolean equalsNullSafe(String a, String b)
   {
  	 if (a == null && b == null)
      	 return true;
    if (a == null || b == null)
      	 return false;
    return a.equals(b);
   }
   
	/**
	 * Walks from the rightmost digit, doubles every second one and subtracts 9 from results over
	 * 9. For 79927398713 the sum is 70, which is divisible by 10, so it passes. An empty array
	 * sums to 0 and passes.
	 */
	private static boolean passesLuhnCheck(int[] digits)
	{
	  int len = digits.length;
	  int checkSum = 0;
	  for (int i = 0; i < len; i++)
	  {
	  	int digit = digits[len - i - 1];
	      /* even digits */
	      if(i % 2 == 1)
				digit *= 2;
	       if(digit > 9)
	      	 digit = digit - 9;
	      checkSum += digit;
     }
     return checkSum % 10 == 0;
	}
   
	/**
	 * PNG is lossless, so the quality argument 0 is ignored by compress.
	 */
	public static byte[] bytesFromBitmapPng(Bitmap bitmap) 
	{
		if (bitmap == null)
			return null;

		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
			return bos.toByteArray();
		}
		catch(OutOfMemoryError e)
		{
			String errorMessage = e.toString();
			System.out.println(errorMessage);
			Log.e("Database", String.format("bytesFromBitmapJpeg failed: %s", errorMessage));
			return null;
		}
	}

	/**
	 * Returns card numbers and ids without images, which getGiftCardImage loads separately. A
	 * table with no rows yields null rather than an empty array; a row that fails to read is
	 * logged and skipped.
	 */
	public static GiftCard[] getGiftCards(Context context)
	{
		if (context == null)
			return null;

		AssetDatabaseHelper dbHelper = new AssetDatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db == null)
		{
			dbHelper.close();
			return null;
		}

		String[] projection = {
				"image_id",
				"cardNumber"
		};

		String sortOrder = null;

		Cursor cursor = db.query(
				"giftCards",                              // The table to query
				projection,                               // The columns to return
				null,                                     // The columns for the WHERE clause
				null,                                     // The values for the WHERE clause
				null,                                     // don't group the rows
				null,                                     // don't filter by row groups
				sortOrder                                 // The sort order
		);

		if (cursor == null)
		{
			db.close();
			return null;
		}

		ArrayList<GiftCard> result = null;
		boolean goodResponse = cursor.moveToFirst();
		if (goodResponse)
		{
			result = new ArrayList<GiftCard>();
			do
			{
				try
				{
					GiftCard item = new GiftCard();
					int dataColumn = cursor.getColumnIndex("image_id");
					item.imageId = cursor.getLong(dataColumn);
					dataColumn = cursor.getColumnIndex("cardNumber");
					item.cardNumber = cursor.getString(dataColumn);
					item.image = null;
					result.add(item);
				}
				catch(Exception e)
				{
					String errorMessage = e.toString();
					System.out.println(errorMessage);
					Log.e("Database", String.format("GetGiftCards failed: %s", errorMessage));
				}
			} while(cursor.moveToNext());
		}
		cursor.close();
		db.close();

		if (result == null)
		{
			dbHelper.close();
			return null;
		}

		GiftCard[] values = result.toArray(new GiftCard[result.size()]);
		dbHelper.close();
		return values;
	}

	/**
	 * Splits at the first divider only: "key=a=b" gives "key" and "a=b". Returns null when the
	 * divider is missing or is the first character.
	 */
	public static String[] splitOnce(String inputString, char divider)
	{
		if (inputString == null)
			return null;
		int slot = inputString.indexOf(divider);
		if (slot <= 0)
			return null;
		String left = inputString.substring(0, slot);
		String right = inputString.substring(slot + 1);
		String[] result = new String[]{left, right};
		return result;
	}
	
	/**
	 * Calendar numbers run from 1 for Sunday to 7 for Saturday, the same codes isAvailableAt
	 * matches in weekDays.
	 */
	public static int getDayOfWeek()
	{
		Calendar cal = Calendar.getInstance();
		return cal.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * Looks up one gift card row by image_id and decodes its JPEG blob; returns null when the row,
	 * the blob or the decode is missing.
	 */
	public static Bitmap getGiftCardImage(Context context, long id)
	{
		if (context == null)
			return null;

		Bitmap image = null;

		AssetDatabaseHelper dbHelper = new AssetDatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db == null)
		{
			dbHelper.close();
			return null;
		}

		String[] projection = {
				"image"
		};

		String selection = "\"image_id\" = ?";
		String whereId = String.format("%d", id);
		String[] selectionArgs = {whereId};
		String sortOrder = null;

		Cursor cursor = db.query(
				"giftCards",                              // The table to query
				projection,                               // The columns to return
				selection,                                // The columns for the WHERE clause
				selectionArgs,                            // The values for the WHERE clause
				null,                                     // don't group the rows
				null,                                     // don't filter by row groups
				sortOrder                                 // The sort order
		);

		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				try
				{
					int dataColumn = cursor.getColumnIndex("image");
					byte[] imageData = cursor.getBlob(dataColumn);
					if (imageData != null)
						image = AppUtils.bitmapFromBytes(imageData);
				} catch (Exception e)
				{
					String errorMessage = e.toString();
					System.out.println(errorMessage);
					Log.e("Database", String.format("GetGiftCardImage failed: %s", errorMessage));
				}
			}
			cursor.close();
		}
		db.close();
		dbHelper.close();
		return image;
	}

	/**
	 * Takes the last dot-separated segment of the package name, so a package a.b.menu gives
	 * "menu".
	 */
	public static String getAppName(Context context)
	{
		String name = context.getPackageName();
		String application = getLastPackageSegment(name);
		return application;
	}

	private static String getLastPackageSegment(String name)
	{
		String[] parts = name.split("\\.");
		if (parts == null || parts.length <= 0)
			return null;
		String application = parts[parts.length - 1];
		return application;
	}

	/**
	 * Uses the platform default charset, and Base64.DEFAULT adds line breaks, including one at the
	 * end of the output.
	 */
	public static String encodeBase64(String input)
	{
		String result = Base64.encodeToString(input.getBytes(), Base64.DEFAULT);
		return result;
	}
   
	/**
	 * Output has full weekday and month names, the day, the year, the word "at" and 12-hour time
	 * with an AM/PM marker; this pattern is also the fifth one parseDate tries.
	 */
	public static String formatLongDate(Date inputDate)
	{
		if (inputDate == null)
			return "";
		if (longDateFormat == null)
			longDateFormat = new SimpleDateFormat("EEEE' 'MMMM' 'd', 'yyyy' at 'h':'mm' 'a");
		String result = AppUtils.longDateFormat.format(inputDate);
		return result;
	}
	
	/**
	 * Each byte becomes two lowercase hex characters, high nibble first: 0xAB gives "ab" and -1
	 * gives "ff"; masking with 0xFF keeps negative bytes from sign-extending.
	 */
	public static String toHexString(byte[] data)
	{
		if (data == null)
			return "";
		char[] mResult = new char[data.length * 2];

		int i, mDigit, mIndex = 0;
		
		for (i = 0; i < data.length; i++)
		{
			mDigit = (data[i] & 0xFF);
			mResult[mIndex++] = hexDigits[ mDigit >>> 4 ];
			mResult[mIndex++] = hexDigits[ mDigit & 0x0F ];
		}

		return new String( mResult );
	}
	
	protected static final char[] hexDigits = "0123456789abcdef".toCharArray();
	
	/**
	 * Removes every images row with the id; saveImage calls it before inserting to keep one row
	 * per id.
	 */
	public static void deleteImage(Context context, int id)
	{
		if (context == null)
			return;
		
		AssetDatabaseHelper dbHelper = new AssetDatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db == null)
		{
			dbHelper.close();
			return;
		}
		
		// Delete matching table row(s)
		db.delete(
			"images",
			"image_id = ?",
			new String[] { String.format("%d", id) });
		
		db.close();
		dbHelper.close();
	}

	/**
	 * Lowercases both strings with the default locale before comparing; two nulls are equal.
	 */
	public static boolean equalsIgnoreCase(String a, String b)
	{
		if (a == null && b == null)
			return true;
		if (a == null || b == null)
			return false;
		return a.toLowerCase().equals(b.toLowerCase());
	}
	
	public static byte[] bytesFromBitmapJpeg(Bitmap bitmap)
	{
		if (bitmap == null)
			return null;

		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Quality 0 is the lowest JPEG quality, giving the smallest output.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 0, bos);
			return bos.toByteArray();
		}
		catch(OutOfMemoryError e)
		{
			String errorMessage = e.toString();
			System.out.println(errorMessage);
			Log.e("Database", String.format("bytesFromBitmapJpeg failed: %s", errorMessage));
			return null;
		}
	}
	
	/**
	 * Reads column 0, which is the only column in the projection; returns null when no row matches
	 * or decoding fails.
	 */
	public static Bitmap getImage(Context context, int id)
	{
		if (context == null)
			return null;
		
		Bitmap image = null;
		
		AssetDatabaseHelper dbHelper = new AssetDatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db == null)
		{
			dbHelper.close();
			return null;
		}

		String[] projection = {
			"image"
			};

		String selection = "\"image_id\" = ?";
		String whereId = String.format("%d", id);
		String[] selectionArgs = {whereId};
		String sortOrder = null;

		Cursor cursor = db.query(
				"images",                                 // The table to query
				projection,                               // The columns to return
				selection,                                // The columns for the WHERE clause
				selectionArgs,                            // The values for the WHERE clause
				null,                                     // don't group the rows
				null,                                     // don't filter by row groups
				sortOrder                                 // The sort order
			);		

		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				try
				{
					byte[] imageData = cursor.getBlob(0);
					image = AppUtils.bitmapFromBytes(imageData);
				}
				catch (Exception e)
				{
					Log.e("TillApp", e.toString());
				}
			}
			cursor.close();
		}
		db.close();
		dbHelper.close();
		return image;
	}
	
	/**
	 * Each module of the 512x512 matrix becomes one black or white pixel; RGB_565 has no alpha
	 * channel. Returns null when the text cannot be encoded.
	 */
	public static Bitmap createQrCode(String urlValue)
	{
		com.google.zxing.qrcode.QRCodeWriter writer = new com.google.zxing.qrcode.QRCodeWriter();
		try
		{
			com.google.zxing.common.BitMatrix matrix = writer.encode(urlValue, // What we want encoded
				com.google.zxing.BarcodeFormat.QR_CODE, // Format
				512, // Width
				512); // Height
   			
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			for (int x = 0; x < width; x++)
			{
				for (int y = 0; y < height; y++)
				{
					bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
				}
			}
			return bitmap;
		}
		catch (com.google.zxing.WriterException e)
		{
			e.printStackTrace();
			return null;
		}		
	}
	
	/**
	 * The pos.server.url property, when set, wins over isProduction and must end with a slash
	 * since the service file name is appended directly.
	 */
	public static String getServiceUrl()
	{
		// The setting pos.server.url (e.g. http://127.0.0.1:PORT/pos/) points the app at the stand-in server.
		if (System.getProperty("pos.server.url") != null)
			return System.getProperty("pos.server.url") + "POSV2.asmx";
		if (isProduction)
		{
			// app production service
			return "https://www.pos-service.example/pos/POSV2.asmx";
		}
		// app development service
		return "https://test.pos-service.example/postest/POSV2.asmx";
	}
	
	/**
	 * Keeps only digits, then drops a leading 1 from an eleven-digit result, leaving ten digits;
	 * other lengths are returned unchanged.
	 */
	public static String normalizePhone(String input)
	{
		if (input == null)
			return "";
		input = input.replaceAll("[^\\d]", "" );
		if (input == null)
			return "";
		if (input.length() == 11 && input.startsWith("1"))
		{
			input = input.substring(1);
		}
		return input;
	}
	
	/**
	 * Separators such as spaces and dashes are skipped before the checksum, so formatted numbers
	 * pass as well as bare ones.
	 */
	public static boolean isValidCardNumber(String numberString)
	{
		if (numberString == null)
			return false;
		List<Integer> digits = new ArrayList<Integer>();
		char c;
		for (int i = 0; i < numberString.length(); i++)
		{
			c = numberString.charAt(i);
			if (c < '0' || c > '9')
				continue;
			digits.add(c - '0');
		}

		int[] numbers = new int[digits.size()];
		for(int i = 0; i < numbers.length; i++) 
			numbers[i] = digits.get(i);
		return passesLuhnCheck(numbers);
	}
		
	/**
	 * True for null, empty and whitespace-only strings.
	 */
	public static boolean isBlank(String value)
	{
		if (value == null)
			return true;
		if (value.length() < 1)
			return true;
		value = value.replaceAll("\\s+", "");
		if (value == null)
			return true;
		if (value.length() < 1)
			return true;
		return false;
	}
	
	public static boolean isNotBlank(String value)
	{
		return !isBlank(value);
	}
	
	/**
	 * Patterns are tried in order against the raw string, not the digits only, so a number with
	 * spaces can pass the checksum yet match no pattern and return ccUnsupported. Each prefix
	 * pattern fixes a minimum digit count, for example 7 for AMEX and Visa.
	 */
	public static CardType detectCardType(String value)
	{
		if (value == null)
			return CardType.ccInvalid;
		if (value.length() < 8)
			return CardType.ccInvalid;
		if (!isValidCardNumber(value))
			return CardType.ccInvalid;
		
		Pattern pattern = Pattern.compile("^3[47][0-9]{5,}$");
	  	Matcher matcher = pattern.matcher(value);
	  	if (matcher.matches())
	  		return CardType.ccAMEX;
	  	
	  	pattern = Pattern.compile("^3(?:0[0-5]|[68][0-9])[0-9]{4,}$");
	  	matcher = pattern.matcher(value);
	  	if (matcher.matches())
	  		return CardType.ccDinersClub;

	  	
	  	pattern = Pattern.compile("^6(?:011|5[0-9]{2})[0-9]{3,}$");
	  	matcher = pattern.matcher(value);
	  	if (matcher.matches())
	  		return CardType.ccDiscover;

	  	
	  	pattern = Pattern.compile("^(?:2131|1800|35[0-9]{3})[0-9]{3,}$");
	  	matcher = pattern.matcher(value);
	  	if (matcher.matches())
	  		return CardType.ccJCB;

	  	
	  	pattern = Pattern.compile("^5[1-5][0-9]{5,}$");
	  	matcher = pattern.matcher(value);
	  	if (matcher.matches())
	  		return CardType.ccMastercard;

	  	pattern = Pattern.compile("^4[0-9]{6,}$");
	  	matcher = pattern.matcher(value);
	  	if (matcher.matches())
	  		return CardType.ccVisa;
		
	  	return CardType.ccUnsupported;
	}
  	
  	/**
	 * Get SHA-256 hash of a string's bytes
	 * 
	 * @param data
	 *            text to hash
	 * @return 32 byte hash
	 */
	public static byte[] sha256(String data) 
	{

		MessageDigest mDigest = null;
		
		try 
		{
			mDigest = MessageDigest.getInstance("SHA-256");
		} 
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}

		mDigest.reset();
		byte[] buffer = data.getBytes();
		mDigest.update(buffer);
		byte[] digest = mDigest.digest();
	
		return digest;
	}

	/**
	 * Format compact date sendable as part of op request identifier
	 * 
	 * @return formatted date, or an empty string for a null date
	 */
	private static String formatCompactDate(Date inputDate)
	{
		if (inputDate == null)
			return "";
		if (compactFormat == null)
			compactFormat = new SimpleDateFormat("yyMMddhhmmssS");
		String result = AppUtils.compactFormat.format(inputDate);
		return result;
	}

	public static String formatIsoDate(Date inputDate)
	{
		if (inputDate == null)
			return "";
		if (isoDateFormat == null)
			isoDateFormat = new SimpleDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss");
		String result = AppUtils.isoDateFormat.format(inputDate);
		return result;
	}

	public static String formatDateTime(Date inputDate)
	{
		if (inputDate == null)
			return "";
		if (dateTimeFormat == null)
			dateTimeFormat = new SimpleDateFormat("yyyy'-'MM'-'dd' Time: 'h':'mm' 'a");
		String result = AppUtils.dateTimeFormat.format(inputDate);
		return result;
	}

	public static String getAppDescription(Context context)
	{
		String name = context.getPackageName();
		String application = getLastPackageSegment(name);
		return application + " Android App";
	}

	public static String getPaymentsUrl()
	{
		if (System.getProperty("pos.server.url") != null)
			return System.getProperty("pos.server.url") + "POSPayments.asmx";
		if (isProduction)
		{
			// app production service
			return "https://www.pos-service.example/pos/POSPayments.asmx";
		}
		// app development service
		return "https://test.pos-service.example/postest/POSPayments.asmx";
	}

	public static String getLoyaltyUrl()
	{
		if (System.getProperty("pos.server.url") != null)
			return System.getProperty("pos.server.url") + "POSLoyalty.asmx";
		if (isProduction)
		{
			// app production service
			return "https://www.pos-service.example/pos/POSLoyalty.asmx";
		}
		// app development service
		return "https://test.pos-service.example/postest/POSLoyalty.asmx";
	}

	public static String getTicketsUrl()
	{
		if (System.getProperty("pos.server.url") != null)
			return System.getProperty("pos.server.url") + "POSTicketsV2.asmx";
		if (isProduction)
		{
			// app production service
			return "https://www.pos-service.example/pos/POSTicketsV2.asmx";
		}
		// app development service
		return "https://test.pos-service.example/postest/POSTicketsV2.asmx";
	}

	/**
	 * Returns 90, 180 or 270 for the matching EXIF orientation tags and -1 for any other
	 * orientation, including normal, and when the file cannot be read.
	 */
	public static int getExifRotation(String imageFilePath)
	{
		int rotate = -1;
		try
		{
			File imageFile = new File(imageFilePath);
			ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_UNDEFINED);
			switch (orientation)
			{
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotate = 270;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotate = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotate = 90;
					break;
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return rotate;
	}

	/**
	 * If a download is already running, the id is appended unless it is already queued and the
	 * running chain reaches it later; otherwise it becomes the head and its download starts after
	 * the lock is released.
	 */
	public void queueImageLoad(Context context, final int id)
	{
		SelectionHolder request = new SelectionHolder();
		request.value = id;
		lock.lock();
		if (pendingRequests.size() > 0)
		{
			boolean found = false;
			for (SelectionHolder item: pendingRequests)
			{
				if (item.value == id)
					found = true;
			}
			if (!found)
				pendingRequests.add(request);
			lock.unlock();
			return;
		}

		pendingRequests.add(request);
		lock.unlock();
		// Stored only when a new chain starts, so ids appended to a running chain use the context
		// of the call that started it.
		this.context = context;
		loadAppImage(id);
	}

	/**
	 * Only GetAppImage responses are handled; the cast assumes that response carries an
	 * ErrorImageResponse.
	 */
	@Override
	public void onResponse(String responseId, Object responseObject)
	{
		if (responseId.equals("GetAppImage"))
		{
			handleImageResponse((ErrorImageResponse)responseObject);
		}
	}

	/**
	 * Drops the queue head after its download ends and starts the next one, or, when none remain
	 * and an image was stored since the handler was last told, tells the handler. The dequeue and
	 * the look at the next id happen under one lock, and the next load starts after unlocking, so
	 * the network call never runs while the lock is held.
	 */
	private void advanceQueue()
	{
		SelectionHolder request = null;
		lock.lock();
		if (pendingRequests.size() == 0)
		{
			lock.unlock();
			return;
		}
		pendingRequests.remove(0);
		if (pendingRequests.size() > 0)
			request = pendingRequests.get(0);
		lock.unlock();
		if (request != null)
			loadAppImage(request.value);
		else if (this.handler != null && storedSinceNotify)
		{
			storedSinceNotify = false;
			Message message = this.handler.obtainMessage();
			if (message != null)
				message.sendToTarget();
		}
	}

	/**
	 * A transport error advances the queue like a failed response, so later ids still load and the
	 * handler is told only if something was stored.
	 */
	@Override
	public void onError(Exception e)
	{
		String message = e.getLocalizedMessage();
		System.out.println(e.toString());
		advanceQueue();
	}

	/**
	 * The queue does not move here; only onResponse and onError advance it.
	 */
	@Override
	public void onSuccess()
	{
	}

	@Override
	public void onCancel()
	{
	}

}
