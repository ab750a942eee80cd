/*
 * Loads bitmaps from the app's assets or from file paths into one process-wide LruCache whose
 * budget is in bytes. It wraps them as density-scaled BitmapDrawables or, when the bitmap carries
 * a nine-patch chunk, as NinePatchDrawables. The singleton's cache exists only after init; each
 * loader calls init lazily, but clear does not. Cache reads and writes lock on the cache object,
 * and getNinePatchDrawable re-enters that lock through getBitmap, which Java's reentrant monitors
 * allow. The static helpers build StateListDrawables from these drawables, from plain colors or
 * from rounded GradientDrawables, and drawViewToBitmap renders a view over a background into a
 * possibly reused bitmap.
 */
package com.norralia.gamesdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BitmapCache {
	private static final String CLASS_NAME = BitmapCache.class.getSimpleName();
	/**
	 * Created eagerly, but its cache and density stay unset until init or a loader runs.
	 */
	private static BitmapCache instance = new BitmapCache();

	/**
	 * Asset loads use the key "pgame_res/" plus the name; getBitmapForSDCard and
	 * getNinePatchDrawable use the raw name or path.
	 */
	private LruCache<String, Bitmap> mCache;

	/**
	 * Display densityDpi; zero until init or the first getDrawable fills it.
	 */
	private int density;

	private BitmapCache() {
	}

	public static BitmapCache getInstance() {
		return instance;
	}

	public void init(Context context) {

		// Only the first call configures anything, so a later context cannot change the cache size
		// or density.
		if (mCache != null)
			return;

		// The cache budget is 8 MB times densityDpi/160, never below 8 MB: 480 dpi gives 8 MB × 3
		// = 24 MB, while 120 dpi gives max(0.75, 1), so 8 MB.
		density = context.getApplicationContext().getResources().getDisplayMetrics().densityDpi;

		// 缓存大小：8MB，按屏幕密度放大（最小为1倍）
		int cacheSize = (int) (1024 * 1024 * 8 * Math.max(
				(float) context.getResources().getDisplayMetrics().densityDpi
						/ 160f, 1));

		mCache = new LruCache<String, Bitmap>(cacheSize) {
			// 重写sizeOf方法
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Row bytes times height counts bytes, matching the byte budget; a 100×100
				// ARGB_8888 bitmap counts 400 × 100 = 40,000.
				return value.getRowBytes() * value.getHeight();
			}

			@Override
			protected void entryRemoved(boolean evicted, String key,
					Bitmap oldValue, Bitmap newValue) {
				// Recycles only when an entry leaves through trimming or evictAll, not when put
				// replaces it, so callers still holding an evicted bitmap end up with a recycled
				// one.
				if (evicted)
					if (newValue == null && oldValue != null
							&& !oldValue.isRecycled()) {
						oldValue.recycle();
					}
			}
		};
	}

	public Bitmap getBitmap(Context context, String fileName) {
		InputStream is = null;
		Bitmap bitmap = null;
		// The asset path and cache key are the same string, so an asset load and a cache hit agree
		// on the name.
		String fileKey = "pgame_res/" + fileName;

		// LruCache mem cache
		if (mCache == null) {
			init(context.getApplicationContext());
		}

		synchronized (mCache) {
			// 从mCache中获取图片
			Bitmap ref = mCache.get(fileKey);
			// A recycled entry counts as a miss; it is reloaded and the new bitmap is put over it.
			if (ref != null && !ref.isRecycled()) {
				return ref;
			}

			try {
				is = context.getAssets().open(fileKey);
				bitmap = BitmapFactory.decodeStream(is);
				// decodeStream returns null for data it cannot decode, and LruCache.put throws
				// NullPointerException on a null value, which the IOException handler here does
				// not catch.
				mCache.put(fileKey, bitmap);
				return bitmap;
			} catch (IOException ioe) {
			    // A missing asset yields a blank 50×50 RGB_565 bitmap that is not cached, so the
			    // next call tries the asset again.
			    bitmap=Bitmap.createBitmap(50, 50, Bitmap.Config.RGB_565);
			} finally {
				try {
					// Closing happens in finally so the stream is released on the return above as
					// well.
					if (is != null)
						is.close();
				} catch (IOException ioe) {
					if (Logger.DEBUG) {
						ioe.printStackTrace();
					}
				}
			}
			return bitmap;
		}
	}

	public Drawable getDrawable(Context context, String fileName) {
		// Goes through getBitmap, so it shares the cache and the blank placeholder for missing
		// assets.
		Drawable drawable = getDrawable(context,
				getBitmap(context, fileName));
		return drawable;
	}

	public Drawable getDrawable(Context context, Bitmap bitmap) {
		Drawable drawable = null;
		// Falls back to the window's display when init has not yet set the density.
		if (density == 0) {
			DisplayMetrics metric = new DisplayMetrics();
			Display display = ((WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// 唯一和Activity耦合的地方（context参数）
			display.getMetrics(metric);
			density = metric.densityDpi;
		}

		BitmapDrawable drawableTmp = new BitmapDrawable(bitmap);
		// The target density is density squared over 240: 320 dpi gives 320 × 1.333 = 426, 240
		// gives 240 and 480 gives 960, so denser screens get a higher target and a smaller
		// intrinsic size.
		drawableTmp.setTargetDensity((int) (density*((float) density / 240)));
		drawable = drawableTmp;

		return drawable;
	}

	public void clear() {
		// Needs the cache to exist, since it locks on it; call a loader or init first.
		synchronized (mCache) {
			mCache.evictAll();
		}
	}

	public Bitmap getBitmapForSDCard(Context context, String fileName) {
		Bitmap bitmap = null;

		// LruCache mem cache
		if (mCache == null) {
			init(context.getApplicationContext());
		}

		synchronized (mCache) {
			// 从mCache中获取图片
			Bitmap ref = mCache.get(fileName);
			if (ref != null && !ref.isRecycled()) {
				return ref;
			}

			try {
				File file = new File(fileName);
				// A missing path or a directory returns null and caches nothing.
				if (!file.exists() || file.isDirectory()) {
				    bitmap=null;
				} else {
					bitmap = BitmapFactory.decodeFile(fileName);
					// If decodeFile returns null, put throws NullPointerException, which the catch
					// below turns into the placeholder.
					mCache.put(fileName, bitmap);

				}

			} catch (Exception ioe) {
				// Same blank 50×50 placeholder as getBitmap, also left uncached.
				bitmap=Bitmap.createBitmap(50, 50, Bitmap.Config.RGB_565);
			}
			return bitmap;
		}
	}
	public Drawable getDrawableForSDCard(Context context, String fileName) {
		Drawable drawable = getDrawable(context, getBitmapForSDCard(context,fileName));
		return drawable;
	}
	

	public NinePatchDrawable getNinePatchDrawable(Context context, String fileName) {
		
		if (mCache == null) {
			init(context.getApplicationContext());
		}

		synchronized (mCache) {
			try {
				// Looks up the unprefixed name, so the first call misses and getBitmap caches
				// under the prefixed key; the put below then stores the same bitmap under a second
				// key, counting its bytes twice.
				Bitmap ref = mCache.get(fileName);
				Bitmap bitmap = null;
				if (ref != null && !ref.isRecycled()) {
					bitmap = ref;
				} else {

					bitmap = getBitmap(context, fileName);
					if (bitmap != null) {
						mCache.put(fileName, bitmap);
					}
				}

				if (bitmap != null) {
					// Plain bitmaps have no chunk, so isNinePatchChunk is false and the method
					// ends by returning null.
					byte[] data = bitmap.getNinePatchChunk();
					boolean isNinepatch = NinePatch.isNinePatchChunk(data);
					if (isNinepatch) {
						Rect rect = new Rect();
						// deserialize returns null when the chunk's first byte is zero; reading
						// mPaddings then throws, and the catch turns that into null.
						NinePatchChunk chunk = NinePatchChunk
								.deserialize(data);
						NinePatchDrawable drawable = new NinePatchDrawable(
								bitmap, data, chunk.mPaddings, null);
						drawable.getPadding(rect);
						return drawable;
					}
				}

				
			} catch (Exception ioe) {
				if (Logger.DEBUG) {
					ioe.printStackTrace();
				}
			}
			return null;
		}
	}
	
	public static Drawable getStateListPatchDrawable(Context context,String bg_selected,String bg_enabled,boolean isPatch){
		StateListDrawable stateDrawable = new StateListDrawable();
		Drawable enableDrawable = null;
		Drawable clickDrawabale = null;
		Drawable focuseDrawable=null;
		// An empty name gives ColorDrawable(0x000000), whose alpha byte is zero, so that state is
		// fully transparent.
		if(TextUtils.isEmpty(bg_enabled)){
			enableDrawable = new ColorDrawable(0x000000);
		}else{
			// Tries the nine-patch decoding first and falls back to a plain scaled drawable when
			// that returns null.
			if(isPatch)
				enableDrawable = BitmapCache.getInstance().getNinePatchDrawable(context, bg_enabled);
			if(enableDrawable == null)// 不是点九图时按普通图片取
				enableDrawable = BitmapCache.getInstance().getDrawable(context, bg_enabled);
		}
		
		if(TextUtils.isEmpty(bg_selected)){
			clickDrawabale = new ColorDrawable(0x000000);
		}else{
			if(isPatch)
				clickDrawabale = BitmapCache.getInstance().getNinePatchDrawable(context, bg_selected);
			if(clickDrawabale == null)// 不是点九图时按普通图片取
				clickDrawabale = BitmapCache.getInstance().getDrawable(context, bg_selected);
		}
		if(clickDrawabale!=null&&focuseDrawable==null)
			focuseDrawable=clickDrawabale;
		if(focuseDrawable==null)
			focuseDrawable=new ColorDrawable(Integer.valueOf(bg_selected));
		if(enableDrawable==null)
			enableDrawable=new ColorDrawable(Integer.valueOf(bg_enabled));
		// StateListDrawable uses the first matching entry, so checked, pressed and selected must
		// precede enabled; a view that is not enabled matches none of the entries.
		stateDrawable.addState(new int[] {android.R.attr.state_checked }, focuseDrawable);
		stateDrawable.addState(new int[] {android.R.attr.state_pressed }, focuseDrawable);
		stateDrawable.addState(new int[] {android.R.attr.state_selected }, focuseDrawable);
		stateDrawable.addState(new int[] {android.R.attr.state_enabled }, enableDrawable);
		return stateDrawable;
	}
	
	public StateListDrawable getStateListtNinePatchDrawable(
			Context context,String on_bg,String off_bg){
		StateListDrawable stateDrawable = new StateListDrawable();
		// Each getNinePatchDrawable call builds a new drawable, so pressed and selected get
		// separate instances; null comes back when the image has no nine-patch chunk.
		stateDrawable.addState(new int[] {android.R.attr.state_pressed }, getNinePatchDrawable(context,on_bg));
		stateDrawable.addState(new int[] {android.R.attr.state_selected }, getNinePatchDrawable(context,on_bg));
		stateDrawable.addState(new int[] {android.R.attr.state_enabled }, getNinePatchDrawable(context,off_bg));
		return stateDrawable;
	}
	
	  public static Drawable getStateListDrawableColor(int pressColor,int normalColor,int corner,int alpha){		 
			StateListDrawable stateDrawable = new StateListDrawable();
			// Pressed and selected fade from pressColor to normalColor, while the enabled state
			// runs the reverse gradient.
			stateDrawable.addState(new int[] {android.R.attr.state_pressed }, SampleViewUtil.getGradientCorner(pressColor,normalColor, corner,alpha));
			stateDrawable.addState(new int[] {android.R.attr.state_selected }, SampleViewUtil.getGradientCorner(pressColor,normalColor,corner,alpha));
			stateDrawable.addState(new int[] {android.R.attr.state_enabled }, SampleViewUtil.getGradientCorner(normalColor,pressColor,corner,alpha));
			return stateDrawable;
	  }
	  
	  public Drawable getDrawableColor(int pressColor,int normalColor){
		  StateListDrawable stateDrawable = new StateListDrawable();
		  Drawable pressDrawable = new ColorDrawable(pressColor);
		  Drawable normalDrawable = new ColorDrawable(normalColor);
		  // Pressed and selected share one ColorDrawable instance.
		  stateDrawable.addState(new int[] {android.R.attr.state_pressed }, pressDrawable);
		  stateDrawable.addState(new int[] {android.R.attr.state_selected }, pressDrawable);
		  stateDrawable.addState(new int[] {android.R.attr.state_enabled }, normalDrawable);
		 
		  return stateDrawable;
	  }
	  
	  /**
	   * 渐变圆角背景
	   * @param c
	   * @param pressColor
	   * @param normalColor
	   * @param corner
	   * @return
	   */
	  public static StateListDrawable getGradientCornerListDrawable(Context c,int pressColor,int normalColor,int corner){
			StateListDrawable stateDrawable = new StateListDrawable();
			// An alpha of 0 leaves each gradient at its default opacity; the pressed gradient runs
			// from normalColor to pressColor.
			stateDrawable.addState(new int[] {android.R.attr.state_pressed }, SampleViewUtil.getGradientCorner(normalColor,pressColor, corner,0));
			stateDrawable.addState(new int[] {android.R.attr.state_selected }, SampleViewUtil.getGradientCorner(normalColor,pressColor,corner,0));
			stateDrawable.addState(new int[] {android.R.attr.state_enabled }, SampleViewUtil.getGradientCorner(pressColor,normalColor,corner,0));
			return stateDrawable;
	  }
	  
	  /**
	   * 圆角背景
	   * @param c
	   * @param pressColor
	   * @param normalColor
	   * @param corner
	   * @return
	   */
	  public static StateListDrawable getStateCornerListDrawable(Context c,int pressColor,int normalColor,int corner){
			StateListDrawable stateDrawable = new StateListDrawable();
			// Solid fills, since getCorner uses one color at both gradient ends.
			stateDrawable.addState(new int[] {android.R.attr.state_pressed }, SampleViewUtil.getCorner(pressColor,corner,0));
			stateDrawable.addState(new int[] {android.R.attr.state_selected }, SampleViewUtil.getCorner(pressColor,corner,0));
			stateDrawable.addState(new int[] {android.R.attr.state_enabled }, SampleViewUtil.getCorner(normalColor,corner,0));
			return stateDrawable;
	  }
	  
	  /**
	   * 圆角背景
	   * @param pressColor
	   * @param normalColor
	   * @return
	   */
	  public Drawable getCornerDrawableColor(int pressColor,int normalColor){
			StateListDrawable stateDrawable = new StateListDrawable();
			ColorDrawable pressDrawable = new ColorDrawable(pressColor);
			ColorDrawable normalDrawable = new ColorDrawable(normalColor);
			// Corner code 7 rounds all four corners by 12, and equal start and end colors give a
			// solid fill.
			stateDrawable.addState(new int[] {android.R.attr.state_pressed }, SampleViewUtil.getGradientCorner(pressColor,pressColor, 7,0));
			stateDrawable.addState(new int[] {android.R.attr.state_selected }, SampleViewUtil.getGradientCorner(pressColor,pressColor,7,0));
			stateDrawable.addState(new int[] {android.R.attr.state_enabled }, SampleViewUtil.getGradientCorner(normalColor,normalColor,7,0));
			return stateDrawable;
	  }
	  public static class SampleViewUtil extends View {
			/**
			 * Overwritten on every getCorner or getGradientCorner call, so it holds only the most
			 * recent drawable; each call still returns a new one.
			 */
			public static GradientDrawable mDrawable;
			public SampleViewUtil(Context context) {
				super(context);
			}
			
			public static GradientDrawable getCorner(int color,int corner,int alpha){
				// The same color at both ends makes the gradient a solid fill.
				int [] colors = {color,color};
	            mDrawable = new GradientDrawable(
	                                    GradientDrawable.Orientation.TL_BR, colors);
				
				mDrawable.setShape(GradientDrawable.RECTANGLE);//长方形
				mDrawable.setGradientRadius((float) (60 * Math.sqrt(2.0)));
				// With the radii order used by setCornerRadii below, 1 rounds the top corners, 2
				// the bottom, 3 top-right and bottom-right, 4 top-left and bottom-left, 5 top-left
				// and bottom-right, 6 top-right and bottom-left, and 7 all; any other code leaves
				// square corners.
				if(corner==1)
					mDrawable=setCornerRadii(mDrawable,12, 12, 0, 0);
				if(corner==2)
					mDrawable=setCornerRadii(mDrawable,0, 0, 12, 12);
				if(corner==3)
					mDrawable=setCornerRadii(mDrawable,0, 12, 12, 0);
				if(corner==4)
					mDrawable=setCornerRadii(mDrawable,12, 0, 0, 12);
				if(corner==5)
					mDrawable=setCornerRadii(mDrawable,12, 0, 12, 0);
				if(corner==6)
					mDrawable=setCornerRadii(mDrawable,0, 12, 0, 12);
				if(corner==7)
					mDrawable=setCornerRadii(mDrawable,12, 12, 12, 12);
				// Zero means keep full opacity; any other value, up to 255, is applied.
				if(alpha!=0)
					mDrawable.setAlpha(alpha);
				return mDrawable;
			}
			
			public static GradientDrawable getGradientCorner(int startColor,int endColor,int corner,int alpha) {
				int [] colors = {startColor,endColor};
	            // Colors run from startColor at the top to endColor at the bottom.
	            mDrawable = new GradientDrawable(
	                                    GradientDrawable.Orientation.TOP_BOTTOM, colors);
				
				mDrawable.setShape(GradientDrawable.RECTANGLE);//长方形
				mDrawable.setGradientRadius((float) (60 * Math.sqrt(2.0)));
				if(corner==1)
					mDrawable=setCornerRadii(mDrawable,12, 12, 0, 0);
				if(corner==2)
					mDrawable=setCornerRadii(mDrawable,0, 0, 12, 12);
				if(corner==3)
					mDrawable=setCornerRadii(mDrawable,0, 12, 12, 0);
				if(corner==4)
					mDrawable=setCornerRadii(mDrawable,12, 0, 0, 12);
				if(corner==5)
					mDrawable=setCornerRadii(mDrawable,12, 0, 12, 0);
				if(corner==6)
					mDrawable=setCornerRadii(mDrawable,0, 12, 0, 12);
				if(corner==7)
					mDrawable=setCornerRadii(mDrawable,12, 12, 12, 12);
				if(alpha!=0)
					mDrawable.setAlpha(alpha);
				return mDrawable;
			}
			
			static GradientDrawable setCornerRadii(GradientDrawable draw,
			            float tl, float tr, float bl, float br) {
			        // GradientDrawable reads pairs in the order top-left, top-right, bottom-right,
			        // bottom-left, so the third argument lands on bottom-right and the fourth on
			        // bottom-left.
			        float[] radii = { tl, tl, tr, tr, 
			                        bl, bl, br, br };
			        draw.setCornerRadii(radii);
			        return draw;
			    }
					
			
		}
	  
	  	/**
		 * View转Bitmap
		 * 
		 * @param bitmap
		 * @param viewToBitmap
		 * @return
		 */
		public static Bitmap drawViewToBitmap(Bitmap bitmap,View viewToBitmap,
				int vHeight, int vWidth, int scaleSize, final Drawable drawable) {

			// The view is laid out vHeight wide and vWidth tall; with scaleSize 2, vHeight 200 and
			// vWidth 100 the bitmap is 100×50.
			float scale = 1 / (float) scaleSize;
			int originViewHeight = viewToBitmap.getHeight();
			viewToBitmap.layout(0, 0, vHeight, vWidth);
			int scaledHeight = (int) (vHeight * scale);
			int scaledWidth = (int) (vWidth * scale);
			// A passed bitmap is reused only when its size matches exactly, and it is drawn over
			// without being cleared.
			if (bitmap == null || bitmap.getWidth() != scaledHeight
					|| bitmap.getHeight() != scaledWidth){
				bitmap = Bitmap.createBitmap(scaledHeight, scaledWidth,
						Bitmap.Config.ARGB_8888);
			}
			Canvas myCanvas = new Canvas(bitmap);
			Rect rect = new Rect(0, 0, vHeight, vWidth);
			// The background is drawn before the canvas scale, so it keeps unscaled bounds and the
			// bitmap clips it.
			drawable.setBounds(rect);
			drawable.draw(myCanvas);
			if(scaleSize>1) myCanvas.scale(scale, scale);
			// Only the view is drawn under the 1/scaleSize scale.
			viewToBitmap.draw(myCanvas);

			// Relays out the view with its height as it was before the call.
			viewToBitmap.layout(0, 0, vHeight, originViewHeight);
			return bitmap;

		}

	/**
	 * 九宫格区块数据
	 */
	static class NinePatchChunk {
		public static final int TRANSPARENT_COLOR = 0x00000000;
		public static final int NO_COLOR = 0x00000001;
		
		/**
		 * Stretch boundaries are read as pairs, which checkDivCount enforces with an even,
		 * non-zero count.
		 */
		public  int[] mDivX;
		public  int[] mDivY;
		public  int[] mColor;
		/**
		 * Filled with left, right, top and bottom in the order they are read.
		 */
		public Rect mPaddings = new Rect();


		/**
		 * Reads exactly data.length ints, advancing the buffer for the next array.
		 */
		private static void readIntArray(int[] data, ByteBuffer buffer) {
			for (int i = 0, n = data.length; i < n; ++i)
				data[i] = buffer.getInt();
		}

		private static void checkDivCount(int length) {
			// Zero or an odd count is rejected, e.g. 3 has its low bit set.
			if (length == 0 || (length & 0x01) != 0) {
				throw new RuntimeException("invalid nine-patch: " + length);
			}
		}
		
		/**
		 * 返回图片的九宫格区块数据块
		 * @param data
		 * @return
		 */
		public static NinePatchChunk deserialize(byte[] data) {
			// Uses native byte order, the order in which the platform keeps the chunk in memory.
			ByteBuffer buffer = ByteBuffer.wrap(data).order(
					ByteOrder.nativeOrder());

			// A zero first byte returns null, which callers must handle.
			byte wasDeserialized = buffer.get();
			if (wasDeserialized == 0)
				return null;

			NinePatchChunk chunk = new NinePatchChunk();
			// The next three bytes give the sizes of the x, y and color arrays.
			chunk.mDivX = new int[buffer.get()];
			chunk.mDivY = new int[buffer.get()];
			chunk.mColor = new int[buffer.get()];

			checkDivCount(chunk.mDivX.length);
			checkDivCount(chunk.mDivY.length);

			// skip 8 bytes
			buffer.getInt();
			buffer.getInt();

			chunk.mPaddings.left = buffer.getInt();
			chunk.mPaddings.right = buffer.getInt();
			chunk.mPaddings.top = buffer.getInt();
			chunk.mPaddings.bottom = buffer.getInt();

			// skip 4 bytes
			buffer.getInt();

			// The arrays follow the padding and one skipped int, in x, y and color order.
			readIntArray(chunk.mDivX, buffer);
			readIntArray(chunk.mDivY, buffer);
			readIntArray(chunk.mColor, buffer);

			return chunk;
		}
	}
}
