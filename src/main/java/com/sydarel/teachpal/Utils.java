/*
 * Static helpers used across the app: turning non-ASCII characters into letters through a boundary
 * table, writing elapsed time from "yyyy-MM-dd HH:mm:ss" strings, cropping, shrinking, rounding
 * and saving bitmaps, feedback gated by TeachPal's switches, soft-keyboard handling, and swapping
 * emotion image tags with their names. The time helpers parse the string in the default zone, then
 * read the elapsed milliseconds as a Date or Calendar counted from the epoch and take its fields
 * as amounts. applyBitmapType picks a crop by BitmapType. The Icon case and toRoundedBitmap also
 * go through compressForUpload, which downsamples toward 200 pixels and then calls
 * compressToSizeLimit.
 */
package com.sydarel.teachpal;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sydarel.teachpal.activity.HomeActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils
{
	/**
	 * Parallel tables: pinyinInitials[i] is returned for codes from pinyinBoundaries[i] up to, but
	 * not including, pinyinBoundaries[i + 1].
	 */
	private static final int[] pinyinBoundaries = {};
    private static final char[] pinyinInitials = {};
    
    /**
     * Subtracts 160 from every byte in place, so the caller's array is changed; byte arithmetic
     * wraps, so an unsigned 176 becomes 16. The first two results form the code 100 * first +
     * second, which is searched across 23 sections, giving '-' when no section holds it.
     */
    static char getInitialLetter(byte[] data)
    {
        for (int i = 0; i < data.length; i++)
        {
            data[i] -= 160;
        }
 
        int sectionPlacePos = 100 * ((int) data[0]) + (int) data[1];
        for (int i = 0; i < 23; i++)
        {
            if (sectionPlacePos >= pinyinBoundaries[i] && sectionPlacePos < pinyinBoundaries[i + 1])
                return pinyinInitials[i];
        }

        return '-';
    }
    
    /**
     * Returns null when encoding fails or when the first byte is in 1 to 127, a single-byte
     * character; any other character goes to getInitialLetter.
     */
    public static Character getPinyinInitial(char ch)
    {
        byte[] tmp = null;
 
        try
        {
            tmp = String.valueOf(ch).getBytes("");
        }
        catch (UnsupportedEncodingException e1)
        {
            e1.printStackTrace();
            return null;
        }

        if (tmp[0] < 128 && tmp[0] > 0)
        {
            return null;
        }
        else
        {
            return getInitialLetter(tmp);
        }
    }
    
    /**
     * Null or empty input gives "#"; otherwise the result has exactly one character per input
     * character.
     */
    public static String toPinyinInitials(String str)
    {
        if(TextUtils.isEmpty(str))
        	return "#";
    	
    	StringBuffer pinyin = new StringBuffer();

        for (int i = 0; i < str.length(); i++)    
        {
            char ch = str.charAt(i);

            if ((ch >> 7) == 0)
            {
                // ASCII character, kept as is
                pinyin.append(String.valueOf(ch));
            }
            else
            {
                // a character with no double-byte code has no initial (null) and is kept as is
                Character initial = getPinyinInitial(ch);
                pinyin.append(String.valueOf(initial != null ? initial.charValue() : ch));
            }

        }
        return pinyin.toString();
    }
	
	@SuppressLint("SimpleDateFormat")
	public static int getYearsAgo(String date){
		String pattern = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		int years = 0;
		try {
			Date createDate = sdf.parse(date);
			long now = System.currentTimeMillis();
			long past = now - createDate.getTime();
			Date timeAgo = new Date(past);
			int diffYear = timeAgo.getYear();
			years =  diffYear - 70;			
		} catch (ParseException e) {
			
		}
		return years;
	}
	
	/**
	 * A null bitmap, or type None, comes back unchanged; Icon centers a square and then shrinks it
	 * through compressForUpload.
	 */
	public static Bitmap applyBitmapType(Bitmap bitmap, BitmapType type){
		if(bitmap!=null){
			switch(type){
				case Icon:
					bitmap = cropToSquare(bitmap);
					bitmap = compressForUpload(bitmap);
					break; 
				case Page:
					bitmap = cropToPosterRatio(bitmap);
					break;
				case Space:
					bitmap = cropToWideRatio(bitmap);
					break;
				case None:
					break;
			}
		}
		return bitmap;
	}

	/**
	 * Shrinks through compressForUpload first, so the circle is drawn at the reduced size. It
	 * masks the centered square of the shorter side with a rounded rectangle whose radius is half
	 * that side, which makes a circle: 300x200 gives left 50, right 250, radius 100. The output
	 * keeps the full width and height and is transparent outside the circle.
	 */
	public static Bitmap toRoundedBitmap(Bitmap bitmap) {
		bitmap = compressForUpload(bitmap);
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		float roundPx = h/2;
		int left=0, top=0, right=w, bottom=h;
		if(w > h){
			left = (w-h)/2;
			top = 0;
			right = left+h;
			bottom = h;
		}
		else if(h > w){
			top = (h-w)/2;
			bottom = top+w;
			left = 0;
			right = w;
			roundPx = w/2;
		}
		
		Bitmap output;
		try{
			output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		}
		catch(OutOfMemoryError oom)
		{
			System.gc();
			System.runFinalization();
			try {
                output = Bitmap.createBitmap(w/5,h/5,Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                return null;
            }
		}
		final Canvas canvas = new Canvas(output);
	
		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(left, top, right, bottom);
		final RectF rectF = new RectF(rect);
	
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
	
		// SRC_IN keeps bitmap pixels only where the circle was painted, so the gray fill never
		// shows and everything else stays transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
	
		return output;
	}
	
	/**
	 * Writes under an external-storage photo folder, creating it when missing. The path is
	 * returned even when opening the stream failed and nothing was written.
	 */
	public static String saveBitmapToFile(Bitmap bitmap){
		String filename = "";
		// 存图片到sd卡
		String name = DateFormat.format("", Calendar.getInstance()) + ".jpg";
		String path = Environment.getExternalStorageDirectory().getPath() + "/"
				+ "heypal/photo/";
		File dir = new File(path);
		if (!dir.exists() || dir.isFile())
			dir.mkdirs();
		filename = dir.getAbsolutePath()+"/"+name;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(filename);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.flush();
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return filename;
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String getTimeAgoText(String formateDate) {
		if (formateDate == null)
			return null;
		
		String pattern = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		String timeDiffText = "";
		try {
			Date createDate = sdf.parse(formateDate);
			long now = System.currentTimeMillis() - getTimeZoneOffset();
			long past = now - createDate.getTime();
			Date timeAgo = new Date(past);
			int diffYear = timeAgo.getYear();
			if(diffYear-70>0){
				timeDiffText = diffYear-70+"";
			}else{
				// On a Date counted from the epoch, months are 0-based and days 1-based, hence
				// getMonth as is and getDate() - 1 for whole months and days.
				diffYear = timeAgo.getMonth();
				if(diffYear>0){
					timeDiffText = diffYear+"";
				}else{
					diffYear = timeAgo.getDate()-1;
					if(diffYear>0){
						timeDiffText = diffYear+"";
					}else{
						// For spans under a day the hour value is getHours() minus 8; if that is
						// not positive, the minute field is returned, even when it is 0.
						diffYear = timeAgo.getHours()-8;
						if(diffYear>0){
							timeDiffText = diffYear+"";
						}else{
							diffYear = timeAgo.getMinutes();
							timeDiffText = diffYear+"";
						}
					}
				}
			}			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeDiffText;
	}
	
	/**
	 * Raw offset from UTC of the default zone in milliseconds, leaving out daylight saving time;
	 * it is also logged on each call.
	 */
	public static int getTimeZoneOffset(){
		TimeZone tz = TimeZone.getDefault();
		int rawOffset = tz.getRawOffset();
		TeachPal.log("getTimeZone   rawOffset:"+rawOffset);
		return rawOffset;
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String getRelativeTimeText(String formateDate) {
		if (formateDate == null)
			return null;

		String pattern = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		String timeDiffText = null;
		try {
			Date createDate = sdf.parse(formateDate);
			long now = System.currentTimeMillis();
			long past = now - createDate.getTime();
			Date timeAgo = new Date(past);
			int diffYear = timeAgo.getYear();
			if(diffYear-70>0){
				timeDiffText = diffYear-70+"";
			}else{
				diffYear = timeAgo.getMonth();
				if(diffYear>0){
					timeDiffText = diffYear+"";
				}else{
					diffYear = timeAgo.getDate()-1;
					if(diffYear>0){
						timeDiffText = diffYear+"";
					}else{
						diffYear = timeAgo.getHours()-8;
						if(diffYear>0){
							timeDiffText = diffYear+"";
						}else{
							diffYear = timeAgo.getMinutes();
							timeDiffText = diffYear+"";
						}
					}
				}
			}
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeDiffText;
	}
	
	@SuppressLint("SimpleDateFormat")
	public static int getDayOfYear(String formateDate){
		if (formateDate == null)
			return -1;
		
		String pattern = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		int dayOfYear = -1;
		try{
			Date createDate = sdf.parse(formateDate);
			long now = System.currentTimeMillis();
			long past = now - createDate.getTime();
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(past);
			dayOfYear = c.get(Calendar.DAY_OF_YEAR);
			
		}catch (ParseException e) {
			e.printStackTrace();
		}
		return dayOfYear;
	}	

	/**
	 * Plays the default notification sound unless TeachPal.ringtoneEnabled is false or the
	 * ringtone reports it is already playing.
	 */
	public static void playNotificationRingtone(Context context){
		if(TeachPal.ringtoneEnabled){
			Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);			
			Ringtone r = RingtoneManager.getRingtone(context, notification);			
			if(!r.isPlaying()){
				r.play();
			}
		}
	}

	/**
	 * Vibrates for 500 ms unless TeachPal.vibrateEnabled is false.
	 */
	public static void vibrate(Context context) {
		if(TeachPal.vibrateEnabled){
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(500);
		}
	}
	
	/**
	 * Cuts the centered square of the shorter side: 400x300 gives left 50 and width 300, and a
	 * square input keeps the whole image.
	 */
	private static Bitmap cropToSquare(Bitmap bitmap){
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		int left = 0,top = 0,width = bitmapWidth, height = bitmapHeight;
		// 裁切为正方形   
		if (bitmapWidth > bitmapHeight) {// 宽大于高   
			left = (bitmapWidth-bitmapHeight)/2;
			width = bitmapHeight;
		}else{
			top = (bitmapHeight-bitmapWidth)/2;
			height = bitmapWidth;
		}
		bitmap = Bitmap.createBitmap(bitmap, left, top, width, height); 
		
		return bitmap;
	}
	
	/**
	 * Crops centrally to a 238:132 width-to-height ratio. For 476x300 the expected height is 264,
	 * so top is 18. A 476x200 image is too short, so width becomes 360 and left 58.
	 */
	private static Bitmap cropToPosterRatio(Bitmap bitmap){
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		int left = 0,top = 0,width = bitmapWidth, height = bitmapHeight;
		
		TeachPal.log(""+bitmapWidth+bitmapHeight);
		int expectHeight = bitmapWidth*132/238;
		if(bitmapHeight<expectHeight){
			width = bitmapHeight*238/132;
			left = (bitmapWidth-width)/2;
		}else{
			top = (bitmapHeight-expectHeight)/2;
			height = expectHeight;
		}
		
		TeachPal.log(""+width+height+left+top);
		bitmap = Bitmap.createBitmap(bitmap, left, top, width, height); 
		
		return bitmap;
	}
	
	/**
	 * Same centered crop at 64:25: 640x300 expects height 250, so top is 25.
	 */
	private static Bitmap cropToWideRatio(Bitmap bitmap){
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		int left = 0,top = 0,width = bitmapWidth, height = bitmapHeight;

		int expectHeight = bitmapWidth*25/64;
		if(bitmapHeight<expectHeight){
			width = bitmapHeight*64/25;
			left = (bitmapWidth-width)/2;
		}else{
			top = (bitmapHeight-expectHeight)/2;
			height = expectHeight;
		}
		bitmap = Bitmap.createBitmap(bitmap, left, top, width, height); 
		
		return bitmap;
	}
	
	/**
	 * Null in gives null out. The image is encoded as JPEG at quality 100, re-encoded at 50 when
	 * over 1 MB, then measured without decoding pixels. inSampleSize is the longer side divided by
	 * 200 and truncated; a square image, or one within 200, uses 1. For 1000x600 that is 5, which
	 * the decoder rounds down to a power of two, 4, giving 250x150 before the size-limit pass.
	 */
	private static Bitmap compressForUpload(Bitmap originalBitmap){
		Bitmap tempBitmap = null;
        if (originalBitmap != null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            if (bytes.toByteArray().length > 1024 * 1024) {
                bytes.reset();
                originalBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
            }
            ByteArrayInputStream byteInput1 = new ByteArrayInputStream(bytes.toByteArray());
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(byteInput1, null, options);
            // Bounds-only decoding must be switched off again, or the second decode would also
            // return no bitmap.
            options.inJustDecodeBounds = false;
            int width = options.outWidth;
            int height = options.outHeight;
            float reSize = 0f;
            if (width > height && width > 200) {
                reSize = options.outWidth / 200f;
            } else if (width < height && height > 200) {
                reSize = options.outHeight / 200f;
            } else {
                reSize = 1;
            }
            options.inSampleSize = (int) reSize > 0 ? (int) reSize : 1;
            ByteArrayInputStream byteInput2 = new ByteArrayInputStream(bytes.toByteArray());
            tempBitmap = BitmapFactory.decodeStream(byteInput2, null, options);
            tempBitmap = compressToSizeLimit(tempBitmap);

        }
        return tempBitmap;
	}
	
	 /**
	  * Re-encodes as JPEG at quality 80, 70 and so on down to 0, with at most nine tries, stopping
	  * once the size in whole kilobytes is at most 100. The size is truncated, so anything under
	  * 101 KB passes. Returns a fresh decode of the last encoding.
	  */
	 private static Bitmap compressToSizeLimit(Bitmap bitmap) {
	        // 100k 大小限制
	        int targetMaxSize = 100;
	        int quality = 80;
	        
	        ByteArrayOutputStream baos;
	        int size = 0;
	        do {
	            baos = new ByteArrayOutputStream();
	            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
	            quality -= 10;
	            size = baos.toByteArray().length / 1024;
	        } while (size > targetMaxSize && quality >= 0);
	        ByteArrayInputStream bitmapByte = new ByteArrayInputStream(baos.toByteArray());
	        return BitmapFactory.decodeStream(bitmapByte, null,null);
	    }
	 
	  // 判断是否运行在前台   
	    public static boolean isAppInForeground(Context context) { 
	        // Checks up to 10 running tasks and returns true when one has a top activity from this
	        // package and HomeActivity as its base activity.
	        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); 
	        List<ActivityManager.RunningTaskInfo>  tasks = manager.getRunningTasks(10);
	        for (ActivityManager.RunningTaskInfo task : tasks) {
	        	if (task.topActivity.getPackageName().equals("com.sydarel.teachpal")
	        			&& task.baseActivity.getClassName().equals(HomeActivity.class.getName()))
	        		return true;
	        }
	   
	        return false;   
	    }  
	    
		 /**
		  * A null context or view is ignored. The view takes focus first, and its window token
		  * picks the window whose keyboard is hidden.
		  */
		 public static void hideKeyboard(Context context,View view) {   
		        //隐藏软键盘 
			 if(context ==null || view ==null)
				 return;
		        view.requestFocus();
		     InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);    
		        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		    }   
	    
	    /**
	     * Toggles only while the input method reports active: it shows implicitly, or hides unless
	     * the keyboard was forced open.
	     */
	    public static void toggleKeyboard(Context context) {   
	        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);    
	        if (imm.isActive()) {    
	        	imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);  
	        }    
	    }  
	    

		/**
		 * emotionIcons and emotionNames are parallel lists: an icon id found at index i is
		 * replaced by the name at index i. The text is first turned into HTML, and only tags of
		 * the form <img src="digits"> are considered. The matcher keeps scanning the string as
		 * first built, since reassigning htmlText does not change it. replace swaps every copy of
		 * a tag at once, so later hits on the same tag change nothing.
		 */
		public static String replaceImageTagsWithText(Editable text,ArrayList<Integer> emotionIcons,List<String> emotionNames){
			String htmlText = Html.toHtml(text);
			htmlText = htmlText.replace("", "");
			htmlText = htmlText.replace("", "");
			htmlText = htmlText.replace("", "");
			Pattern pattern = Pattern.compile("<img src=\"\\d+\">");
			Pattern imgPattern = Pattern.compile("");
			Matcher m = pattern.matcher(htmlText);
			while (m.find()) {
				String imgText = m.group();
				Matcher im = imgPattern.matcher(imgText);
				if(im.find()){
					int index = emotionIcons.indexOf(Integer.parseInt(im.group()));
					if(index>=0 && index<=emotionNames.size())
						htmlText = htmlText.replace(imgText, emotionNames.get(index));
				}
			}
			return htmlText;
		}
		
		/**
		 * Does the reverse of replaceImageTagsWithText: each matched name found in emotionNames
		 * becomes an img tag with the icon id at the same index. Empty or null text comes back as
		 * is. Matching runs over the original text, so inserted tags are never matched again.
		 */
		public static String replaceTextWithImageTags(String text,ArrayList<Integer> emotionIcons,List<String> emotionNames){
			if(!TextUtils.isEmpty(text)){
				Pattern imgPattern = Pattern.compile("");
				Matcher im = imgPattern.matcher(text);
				while (im.find()) {
					String imgText = im.group();			
					int index = emotionNames.indexOf(imgText);
					if(index>=0 && index<=emotionIcons.size()){
						text = text.replace(imgText, "<img src=\""+emotionIcons.get(index)+"\">");
					}
				}
			}
			return text;
		}

	/**
	 * Picks the processing in applyBitmapType: Icon is squared and shrunk, Page and Space are
	 * cropped to their ratios, and None is left alone.
	 */
	public enum BitmapType {
		None,
		Icon,
		Page,
		Space
	}
}
