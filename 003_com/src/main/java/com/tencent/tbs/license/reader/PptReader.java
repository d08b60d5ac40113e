/*
 * Runs a slide-document viewer inside a host reader that calls the interface methods a(...) and
 * b(...). The host attaches an activity, a FrameLayout root view and a source, then opens a file.
 * The open runs in OpenBookTask on a worker thread: it opens the codec and builds the page loader
 * and progress controller, then on the UI thread shows the scroll view and reports ready, a status
 * code and the page count through the callback listener. The viewer has a scroll mode (0) and a
 * paged mode (1), and the page loader is moved to whichever view is shown. Host actions arrive as
 * integer codes in a(int, Object, Object), with replies written into the second argument when it
 * is a Bundle. Closing with a() stops background work and sets the references to null.
 */
package com.tencent.tbs.license.reader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.mtt.external.reader.IReaderCallbackListener;

import dalvik.system.DexClassLoader;

public class PptReader implements com.tencent.mtt.external.reader.c {
   /**
    * These match the literal values 0 and 1 that the code stores in viewMode.
    */
   private static final int VIEW_SCROLL = 0;
   private static final int VIEW_PAGED = 1;
   private static final int DEFAULT_COLOR = -14803426;
   /**
    * Same value as the literal -2 that a() and showScrollView test savedOrientation against,
    * meaning "nothing to restore".
    */
   private static final int NO_ORIENTATION = -2;
   /**
    * Created lazily in a(View) and set back to null by a(). OpenBookTask returns early while it is
    * null, so a(View) must run before b(...) for a file to load.
    */
   public PptCodec document;
   private int viewMode;
   private final String tag;
   private IReaderCallbackListener callbackListener;
   private FrameLayout container;
   private ScrollPageView scrollView;
   private PagedView pagedView;
   private Activity activity;
   ProgressController progressController;
   private PageLoader pageLoader;
   private PageRenderer renderer;
   /**
    * Set true only in onProgressUpdate after the scroll view is shown. Resizing (action 3) and
    * showPagedView are skipped until then.
    */
   boolean documentReady;
   private boolean closed;
   private boolean hidden;
   private Thread loadThread;
   /**
    * positionY, positionX, scale, pageIndex and positionPercent hold the reading position sent
    * with action 7. X and Y are clamped to at least 0, while pageIndex and positionPercent stay -1
    * when their keys are missing.
    */
   int positionY;
   int positionX;
   float scale;
   /**
    * Set by action 7 and cleared by action 10029.
    */
   boolean hasSavedPosition;
   int pageIndex;
   float positionPercent;
   /**
    * Put back on the activity by a() and showScrollView whenever it differs from -2.
    */
   private int savedOrientation;
   /**
    * viewWidth and viewHeight start from the display size in a(Activity). Action 3 overrides them,
    * and showScrollView swaps them to match the current display orientation.
    */
   private int viewWidth;
   private int viewHeight;
   /**
    * When set, it takes an OOXML-format open through onFallback(0); otherwise that case is
    * reported as an error.
    */
   FallbackHandler fallbackHandler;
   /**
    * Sent to the host as "realtype" through FormatNames. It is 1 by default and becomes 3 when the
    * open reports ENCRYPTED.
    */
   public int formatType;
   /**
    * At most one open task is kept; loadDocument cancels the previous one before starting a new
    * one.
    */
   OpenBookTask loadTask;
   /**
    * Collects the activity, URL, name and file path, and is passed to the codec when a(View)
    * creates it.
    */
   private BaseReaderContext documentSource;

   /**
    * Has no fallback handler, so OOXML files end in an error report instead of onFallback.
    */
   public PptReader() {
      this.tag = "PPTReader";
      this.callbackListener = null;
      this.container = null;
      this.scrollView = null;
      this.pagedView = null;
      this.activity = null;
      this.progressController = null;
      this.pageLoader = null;
      this.renderer = null;
      this.documentReady = false;
      this.closed = false;
      this.hidden = false;
      this.loadThread = null;
      this.positionY = 0;
      this.positionX = 0;
      this.scale = 1.0F;
      this.hasSavedPosition = false;
      this.pageIndex = -1;
      this.positionPercent = -1.0F;
      this.savedOrientation = -2;
      this.viewWidth = 0;
      this.viewHeight = 0;
      this.fallbackHandler = null;
      this.formatType = 1;
      this.loadTask = null;
      this.documentSource = new BaseReaderContext();
   }

   /**
    * cancel(true) may interrupt a running doInBackground. The field is cleared even when it was
    * already null, so loadDocument always starts a fresh task afterward.
    */
   void cancelLoadTask() {
      if (this.loadTask != null) {
         this.loadTask.cancel(true);
      }

      this.loadTask = null;
   }

   /**
    * The root view must be a FrameLayout, because of the cast. It uses viewWidth and viewHeight,
    * which stay 0 unless a(Activity) or action 3 ran first. The codec is created only once and
    * kept across calls until a() clears it.
    */
   @Override
   public synchronized void a(View rootView) {
      if (this.document == null) {
         this.document = new PptCodec(this.documentSource, this);
      }

      this.viewMode = 0;
      this.container = (FrameLayout)rootView;
      this.scrollView = new ScrollPageView(this);
      // -1 is MATCH_PARENT for both sides, and gravity 1 is Gravity.CENTER_HORIZONTAL.
      android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(-1, -1, 1);
      this.scrollView.setLayoutParams(lp);
      this.scrollView.setViewSize(this.viewWidth, this.viewHeight);
      this.container.addView(this.scrollView);
   }

   public static void reset() {
   }

   /**
    * Restores the orientation before the activity reference is cleared. It then stops the codec,
    * renderer, load task, page loader and progress controller, and only after that detaches and
    * releases the views and sets the references to null. closed stays true until b(...) starts a
    * new open.
    */
   @Override
   public synchronized void a() {
      if (this.savedOrientation != -2) {
         this.activity.setRequestedOrientation(this.savedOrientation);
      }

      this.documentReady = false;
      this.closed = true;
      this.fallbackHandler = null;
      if (this.document != null) {
         this.document.interrupt();
      }

      if (this.renderer != null) {
         this.renderer.interrupt();
         this.renderer = null;
      }

      this.cancelLoadTask();
      this.loadThread = null;
      if (this.pageLoader != null) {
         this.pageLoader.cancel();
         this.pageLoader = null;
      }

      if (this.progressController != null) {
         this.progressController.setActive(false);
         this.progressController = null;
      }

      // Views are removed only when a container was attached; the paged view is removed only if it
      // exists.
      if (this.container != null) {
         this.container.removeView(this.scrollView);
         if (this.pagedView != null) {
            this.container.removeView(this.pagedView);
         }
      }

      // The paged view is closed and recycled whether or not it was attached to a container.
      if (this.pagedView != null) {
         this.pagedView.close();
         this.pagedView.recycle();
      }

      if (this.scrollView != null) {
         this.scrollView.release();
      }

      this.container = null;
      this.scrollView = null;
      this.pagedView = null;
      this.activity = null;
      this.callbackListener = null;
      this.document = null;
   }

   /**
    * Sends action 303 with "totalpage" and "finish" = true. It runs at the end of every
    * onProgressUpdate, including error outcomes, as long as the codec still exists.
    */
   private void reportTotalPages() {
      if (this.document != null) {
         int pagenum = this.document.getPageCount();
         Bundle totPage = new Bundle();
         totPage.putInt("totalpage", pagenum);
         totPage.putBoolean("finish", true);
         this.callbackListener.callbackAction(303, new Bundle(), totPage);
      }

   }

   /**
    * Same defaults as the no-argument constructor, but keeps the given handler for OOXML files.
    */
   public PptReader(FallbackHandler fallback) {
      this.tag = "PPTReader";
      this.callbackListener = null;
      this.container = null;
      this.scrollView = null;
      this.pagedView = null;
      this.activity = null;
      this.progressController = null;
      this.pageLoader = null;
      this.renderer = null;
      this.documentReady = false;
      this.closed = false;
      this.hidden = false;
      this.loadThread = null;
      this.positionY = 0;
      this.positionX = 0;
      this.scale = 1.0F;
      this.hasSavedPosition = false;
      this.pageIndex = -1;
      this.positionPercent = -1.0F;
      this.savedOrientation = -2;
      this.viewWidth = 0;
      this.viewHeight = 0;
      this.fallbackHandler = null;
      this.formatType = 1;
      this.loadTask = null;
      this.fallbackHandler = fallback;
      this.documentSource = new BaseReaderContext();
   }

   @Override
   public void a(DexClassLoader dexLoader, String tbsDir) {
   }

   /**
    * Uses the full default display size as the starting view size, until action 3 supplies the
    * host's view size.
    */
   @Override
   public void a(Activity activity) {
      this.activity = activity;
      this.documentSource.attachActivity(activity);
      this.viewWidth = this.activity.getWindowManager().getDefaultDisplay().getWidth();
      this.viewHeight = this.activity.getWindowManager().getDefaultDisplay().getHeight();
   }

   public ScrollPageView getScrollView() {
      return this.scrollView;
   }

   public ProgressController getProgressController() {
      return this.progressController;
   }

   @Override
   public void a(String url, String name) {
      this.documentSource.setSourceUrl(url);
      this.documentSource.setSourceName(name);
   }

   /**
    * Always false in paged mode. In scroll mode it is true when there is no scroll view, and
    * otherwise it follows atTop().
    */
   @Override
   public boolean isDocumentTop() {
      boolean isTop = true;
      if (this.scrollView != null) {
         String debug = "isDocumentTop:y=" + this.scrollView.getScrollY();
         isTop = this.scrollView.atTop();
      }

      return this.viewMode == 1 ? false : isTop;
   }

   public boolean isClosed() {
      return this.closed;
   }

   @Override
   public void a(boolean hide) {
      this.hidden = hide;
   }

   // Handles host reader actions by action code; replies go into object2 when it is a Bundle.
   @Override
   public void a(int eventType, Object object, Object object2) {
      int w;
      int h;
      Bundle args;
      int endPage;
      boolean handle;
      Bundle replyData;
      Bundle result;
      switch(eventType) {
      // Tells the host that scaling is supported.
      case 1:
         if (object2 != null && object2 instanceof Bundle) {
            ((Bundle)object2).putBoolean("scale", true);
         }
         break;
      // Takes the view size from the host, then fixes its orientation to match what the activity
      // requested. The new size is applied to the current view only after the document is ready.
      case 3:
         if (object != null && object instanceof Bundle) {
            Bundle size = (Bundle)object;
            this.viewWidth = size.getInt("view_width");
            this.viewHeight = size.getInt("view_height");
            int ort = this.activity == null?NO_ORIENTATION:this.activity.getRequestedOrientation();
            // Orientation 0 is SCREEN_ORIENTATION_LANDSCAPE, so the longer side becomes the width;
            // for example 1080×1920 becomes width 1920, height 1080. Orientation 9 is
            // SCREEN_ORIENTATION_REVERSE_PORTRAIT, so the shorter side becomes the width.
            if(ort == 0) {
               this.viewWidth = Math.max(size.getInt("view_width"), size.getInt("view_height"));
               this.viewHeight = Math.min(size.getInt("view_width"), size.getInt("view_height"));
            } else if(ort == 9) {
               this.viewWidth = Math.min(size.getInt("view_width"), size.getInt("view_height"));
               this.viewHeight = Math.max(size.getInt("view_width"), size.getInt("view_height"));
            }

            String debug = "SETVIEWSIZE:w:" + this.viewWidth + ",h:" + this.viewHeight;
            if(this.documentReady) {
               if(this.scrollView != null && this.viewMode == 0) {
                  this.scrollView.resize(this.viewWidth, this.viewHeight);
               } else if(this.pagedView != null && this.viewMode == 1) {
                  this.pagedView.resize(this.viewWidth, this.viewHeight);
               }
            }
         }
         break;
      // Stores a reading position to restore, then asks the scroll view to restore it.
      case 7:
         if (object != null && object instanceof Bundle) {
            this.hasSavedPosition = true;
            Bundle pagePos = (Bundle)object;
            this.positionY = pagePos.getInt("PositionY", -1);
            this.positionX = pagePos.getInt("PositionX", -1);
            this.pageIndex = pagePos.getInt("PageIndex", -1);
            this.positionPercent = pagePos.getFloat("PositionPercent", -1.0F);
            // If "PositionY" is missing, the older "Position" key is used instead.
            if(this.positionY == -1) {
               this.positionY = pagePos.getInt("Position", -1);
            }

            // getFloat returns 0 when "Scale" is missing, and any value of 0 or less is replaced
            // by 1.0.
            this.scale = pagePos.getFloat("Scale");
            if(this.scale <= 0.0F) {
               this.scale = 1.0F;
            }

            // A missing key leaves -1 here; for example, PositionX -1 becomes 0.
            this.positionY = Math.max(0, this.positionY);
            this.positionX = Math.max(0, this.positionX);
            if(this.scrollView != null) {
               this.scrollView.restoreState();
            }
         }
         break;
      // Unlike most actions, the data is read from the second argument.
      case 8:
         if(this.scrollView != null && object2 instanceof Bundle) {
            this.scrollView.applyExtraData((Bundle)object2);
         }
         break;
      case 15:
         if(object != null && object instanceof Bundle) {
            Bundle pagePos1 = (Bundle)object;
            if(this.scrollView != null && pagePos1.containsKey("contentBgColor")) {
               this.scrollView.setContentBgColor(pagePos1.getInt("contentBgColor"));
            }

            if(this.scrollView != null && pagePos1.containsKey("extral_bgColor")) {
               this.scrollView.setExtralColor(pagePos1.getInt("extral_bgColor"));
            }
         }
         break;
      // Switches between the two modes. Going to paged mode does nothing until the document is
      // ready.
      case 22:
         if(this.viewMode != 1) {
            this.showPagedView();
         } else {
            this.showScrollView();
         }
         break;
      // Sets the top and bottom scroll insets from title and bottom bar heights.
      case 58:
         if(object != null && object instanceof Bundle) {
            Bundle pagePos2 = (Bundle)object;
            int wHeight;
            if(this.scrollView != null && pagePos2.containsKey("extra_title_height")) {
               wHeight = pagePos2.getInt("extra_title_height");
               this.scrollView.setScrollInitHeight(wHeight);
            }

            // Only replies that scroll queries are supported; nothing else is done for this key.
            if(pagePos2.containsKey("extra_scroll_query_support")) {
               replyData = null;
               if(object2 != null && object2 instanceof Bundle) {
                  replyData = (Bundle)object2;
                  replyData.putBoolean("extra_supported", true);
               }
            }

            if(this.scrollView != null && pagePos2.containsKey("extra_bottom_height")) {
               wHeight = pagePos2.getInt("extra_bottom_height");
               this.scrollView.setScrollBottomHeight(wHeight);
            }
         }
         break;
      // In scroll mode it seeks by "progress". In paged mode it uses "page" when present, and
      // otherwise passes the "progress" value to goTo as a page.
      case 307:
         if(object != null && object instanceof Bundle) {
            Bundle pagePos3 = (Bundle)object;
            if(this.scrollView != null && this.viewMode == 0) {
               this.scrollView.setProgress(pagePos3.getInt("progress"));
            } else if(this.pagedView != null && this.viewMode == 1) {
               if(pagePos3.getInt("page", -1) != -1) {
                  this.pagedView.goTo(pagePos3.getInt("page"));
               } else {
                  this.pagedView.goTo(pagePos3.getInt("progress"));
               }
            }
         }
         break;
      // On a correct password it calls loadDocument with decode false, so the already opened codec
      // reloads its records and the path "" is not used. "validpass" is false when there is no
      // codec.
      case 309:
         if(object != null && object instanceof Bundle) {
            String pagePos4 = ((Bundle)object).getString("pwd");
            handle = false;
            if(this.document != null) {
               handle = this.document.verifyPassword(pagePos4);
               if(handle) {
                  this.loadDocument("", false);
               }
            }

            if(object2 != null && object2 instanceof Bundle) {
               replyData = (Bundle)object2;
               replyData.putBoolean("validpass", handle);
            }
         }
         break;
      case 312:
         if(object2 != null && object2 instanceof Bundle) {
            ((Bundle)object2).putBoolean("encryptEnabled", true);
         }
         break;
      // The "width" value goes into endPage only as a temporary; renderPages receives it as the
      // width.
      case 331:
         if(this.document != null && object instanceof Bundle) {
            Bundle pagePos5 = (Bundle)object;
            int startPage = pagePos5.getInt("startpage", 0);
            endPage = pagePos5.getInt("width", 0);
            int height = pagePos5.getInt("height", 0);
            this.renderPages(startPage, endPage, height);
         }
         break;
      case 332:
         if (object2 != null && object2 instanceof Bundle) {
            ((Bundle)object2).putBoolean("can_page2bmp", true);
         }
         break;
      // Gives the host the same width and height for every page, taken from the codec. An invalid
      // or reversed range is replaced by the whole document; for example, start 2 and end 4 give 3
      // entries, while start -1 gives 0 to count-1. A document with no pages gives empty arrays
      // and an endpage of -1.
      case 333:
         if(this.document != null && object instanceof Bundle && object2 != null && object2 instanceof Bundle) {
            w = this.document.getWidth();
            h = this.document.getHeight();
            args = (Bundle)object;
            int start = args.getInt("startpage", -1);
            endPage = args.getInt("endpage", -1);
            int total;
            if (start >= 0 && endPage >= 0 && endPage >= start) {
               total = endPage - start + 1;
            } else {
               endPage = this.document.getPageCount() - 1;
               start = 0;
               total = endPage + 1;
            }

            int[] walist = new int[total];
            int[] halist = new int[total];

            for(int i = 0; i < total; ++i) {
               walist[i] = w;
               halist[i] = h;
            }

            result = (Bundle)object2;
            result.putInt("startpage", start);
            result.putInt("endpage", endPage);
            result.putIntArray("page_width_arr", walist);
            result.putIntArray("page_height_arr", halist);
         }
         break;
      default:
         break;
      // Clamps "percent" into 0..10000, so -1 becomes 0 and 12000 becomes 10000. It only scrolls
      // in scroll mode.
      case 350:
         if(object instanceof Bundle) {
            Bundle pagePos6 = (Bundle)object;
            int wScroll = pagePos6.getInt("percent", -1);
            if(wScroll < 0) {
               wScroll = 0;
            }

            if(wScroll > 10000) {
               wScroll = 10000;
            }

            if(this.scrollView != null && this.viewMode == 0) {
               this.scrollView.scrollToPercent(wScroll);
            }
         }
         break;
      // Reports a fixed version string here, even though getVersion returns null.
      case 10000:
         if(object2 != null && object2 instanceof Bundle) {
            ((Bundle)object2).putString("version", "9.9.9.9999");
         }
         break;
      case 10001:
         if(object2 != null && object2 instanceof Bundle) {
            ((Bundle)object2).putString("name", "PPTReader");
         }
         break;
      // Clears the saved-position flag; the stored values stay as they are.
      case 10029:
         this.hasSavedPosition = false;
         break;
      case 11030:
         if(object2 != null && object2 instanceof Bundle) {
            ((Bundle)object2).putBoolean("support_scrollBar", true);
         }
         break;
      // Acts only when "waterMarkShow" is true. Missing keys fall back to text " ", size 150,
      // rotation -45 and no full-page tiling. The watermark goes to whichever view matches the
      // current mode.
      case 11041:
         if(object instanceof Bundle) {
            Bundle pagePos7 = (Bundle)object;
            if(pagePos7.containsKey("waterMarkShow") && pagePos7.getBoolean("waterMarkShow")) {
               String wSplash = pagePos7.getString("waterMarkText", " ");
               int wColorSplash = pagePos7.getInt("waterMarkColor", -1364283730);
               int wSizeSplash = pagePos7.getInt("waterMarkSize", 150);
               int wDegreeSplash = pagePos7.getInt("waterMarkRotation", -45);
               boolean wRepeatSplash = pagePos7.getBoolean("waterMarkFull", false);
               Watermark nWaterMark = new Watermark(wSplash, wColorSplash, wSizeSplash, wDegreeSplash, true, wRepeatSplash);
               if(this.scrollView != null && this.viewMode == 0) {
                  this.scrollView.setWatermark(nWaterMark);
               } else if(this.pagedView != null && this.viewMode == 1) {
                  this.pagedView.setWatermark(nWaterMark);
               }
            }
         }
         break;
      // Back handling: in paged mode it returns to scroll mode and reports that back was handled;
      // in scroll mode it leaves back to the host.
      case 20000:
         if(object2 != null && object2 instanceof Bundle) {
            if(this.viewMode == 1) {
               this.showScrollView();
               ((Bundle)object2).putBoolean("handleBack", true);
            } else {
               ((Bundle)object2).putBoolean("handleBack", false);
            }
         }
      }

   }

   @Override
   public void a(IReaderCallbackListener listener) {
      this.callbackListener = listener;
   }

   @Override
   public String getVersion() {
      return null;
   }

   /**
    * Resets the source to the new path, clears the ready and closed flags, then starts a full open
    * on the worker task.
    */
   @Override
   public synchronized void b(String filePath, String password) {
      String eta = "PPTReader openBook start time:" + System.currentTimeMillis();
      this.documentSource.setFilePath(filePath);
      this.documentSource.reset();
      String eta2 = "PPTReader openBook start time2:" + System.currentTimeMillis();
      this.documentReady = false;
      this.closed = false;
      this.loadDocument(filePath, true);
   }

   /**
    * Runs only after a successful load, because it needs the page loader and scroll view that the
    * load set up. The paged view is inserted at index 0, below the scroll view. The page loader is
    * reset and moved to it, the scroll view is hidden, and the paged view starts at the scroll
    * view's current page.
    */
   public synchronized void showPagedView() {
      if(this.documentReady && this.document != null && (this.document == null || !this.document.isUnloaded())) {
         this.viewMode = 1;
         this.notifyScrollSupport(false);
         this.pagedView = new PagedView(this);
         android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(-1, -1, 1);
         this.pagedView.setLayoutParams(lp);
         this.pagedView.setViewSize(this.viewWidth, this.viewHeight);
         this.container.addView(this.pagedView, 0);
         this.resetPageLoader();
         this.scrollView.prepare();
         this.pageLoader.attach(this.pagedView);
         this.scrollView.setVisibility(View.GONE);
         this.pagedView.setCurPage(this.scrollView.getCurPage());
         this.pagedView.show();
      }
   }

   /**
    * Must only be called in paged mode, because it reads pagedView right away. It saves the
    * current page before the paged view is closed and recycled, then scrolls the scroll view to
    * that page.
    */
   public synchronized void showScrollView() {
      this.viewMode = 0;
      this.notifyScrollSupport(true);
      if(this.savedOrientation != -2) {
         this.activity.setRequestedOrientation(this.savedOrientation);
      }

      int curpage = this.pagedView.getCurPage();
      this.container.removeView(this.pagedView);
      this.resetPageLoader();
      this.pagedView.close();
      this.pagedView.recycle();
      this.pagedView = null;
      this.pageLoader.attach(this.scrollView);
      int width = this.activity.getWindowManager().getDefaultDisplay().getWidth();
      int height = this.activity.getWindowManager().getDefaultDisplay().getHeight();
      // Fits the stored size to the current display. For example, a stored 1920×1080 on a portrait
      // 1080×1920 display becomes width 1080, height 1920.
      int maxLen = Math.max(this.viewWidth, this.viewHeight);
      int minLen = Math.min(this.viewWidth, this.viewHeight);
      if(width > height) {
         this.viewWidth = maxLen;
         this.viewHeight = minLen;
      } else {
         this.viewHeight = maxLen;
         this.viewWidth = minLen;
      }

      this.scrollView.setViewSize(this.viewWidth, this.viewHeight);
      this.scrollView.setVisibility(View.VISIBLE);
      this.scrollView.scrollToPage(curpage);
   }

   /**
    * Action 12 tells the host the document is ready to show.
    */
   public void notifyReady() {
      if(this.callbackListener != null) {
         this.callbackListener.callbackAction(12, (Object)null, (Object)null);
      }

   }

   /**
    * Action 318 carries "support": false when entering paged mode and true when returning to
    * scroll mode.
    */
   private void notifyScrollSupport(boolean support) {
      Bundle data = new Bundle();
      data.putBoolean("support", support);
      if(this.callbackListener != null) {
         this.callbackListener.callbackAction(318, data, (Object)null);
      }

   }

   /**
    * Action 19 sends the error bundle with "realtype" added, and the numeric code as the third
    * argument. It is also used to report SUCCESS.
    */
   private void notifyErrorCode(ErrorCode errCode) {
      if(this.callbackListener != null) {
         Bundle params = errCode.toBundle();
         params.putString("realtype", FormatNames.typeName(this.formatType));
         this.callbackListener.callbackAction(19, params, errCode.getCode());
      }

   }

   /**
    * Always passes the page change on. Progress (action 315) is sent only when pageCount > 0 and
    * progress is not negative. The page is turned from 0-based to 1-based, and progress is scaled
    * to 0..10000; for example, 0.25 is sent as 2500.
    */
   public void notifyPageProgress(int page, int pageCount, boolean isPageTurnModel, float progress) {
      this.notifyPageChanged(page, pageCount, isPageTurnModel);
      if(pageCount > 0 && !(progress < 0.0F)) {
         Bundle params = new Bundle();
         params.putInt("currentPage", page + 1);
         params.putInt("totalPage", pageCount);
         params.putInt("percent", (int)(progress * 10000.0F));
         if(this.callbackListener != null) {
            this.callbackListener.callbackAction(315, params, (Object)null);
         }
      }

   }

   /**
    * Posted to the UI thread and dropped when no activity is attached. Action 1 sends the 1-based
    * page and the count, and action 14 follows when isLast is true and there is at least one page.
    */
   public void notifyPageChanged(final int pageIndex, final int pageCount, final boolean isLast) {
      if(this.activity != null) {
         this.activity.runOnUiThread(new Runnable() {
            public void run() {
               Bundle params = new Bundle();
               params.putInt("cur_page", pageIndex + 1);
               params.putInt("page_count", pageCount);
               if(PptReader.this.scrollView != null) {
                  // "enable_seek" is left out of the bundle when there is no scroll view.
                  params.putBoolean("enable_seek", PptReader.this.scrollView.isSeekEnabled());
               }

               if(PptReader.this.callbackListener != null) {
                  PptReader.this.callbackListener.callbackAction(1, params, (Object)null);
                  if(isLast && pageCount > 0) {
                     PptReader.this.callbackListener.callbackAction(14, (Object)null, (Object)null);
                  }
               }

            }
         });
      }
   }

   public void notifyThumbnail(Bitmap bmp) {
      if(this.callbackListener != null) {
         Bundle data = new Bundle();
         this.callbackListener.callbackAction(302, data, bmp);
      }

   }

   /**
    * Posted to the UI thread; only the completion flag is sent with action 316, not page or
    * pageCount.
    */
   public void notifyCompletion(final int page, int pageCount, final boolean iscompletion) {
      if(this.activity != null) {
         this.activity.runOnUiThread(new Runnable() {
            public void run() {
               if(PptReader.this.callbackListener != null) {
                  Bundle data = new Bundle();
                  data.putBoolean("iscompletion", iscompletion);
                  PptReader.this.callbackListener.callbackAction(316, data, (Object)null);
               }

            }
         });
      }
   }

   /**
    * Action 210 carries the numeric code and a text message.
    */
   void notifyError(ErrorCode errCode, String errmsg) {
      Bundle args = new Bundle();
      args.putInt("errcode", errCode.getCode());
      args.putString("errmsg", errmsg);
      if(this.callbackListener != null) {
         this.callbackListener.callbackAction(210, args, (Object)null);
      }

   }

   /**
    * After cancelLoadTask the field is always null, so a new task always starts. decode true opens
    * the file at the given path; false only reloads records on the current codec.
    */
   void loadDocument(String documentPath, boolean decode) {
      if(this.loadTask != null) {
         this.cancelLoadTask();
      }

      if(this.loadTask == null) {
         this.loadTask = new OpenBookTask();
         this.loadTask.openFirst = decode;
         this.loadTask.execute(new Object[]{documentPath});
      }

   }

   /**
    * The renderer is created on first use and reused until a() interrupts and clears it.
    */
   public void renderPages(int startPage, int width, int height) {
      if(this.renderer == null) {
         this.renderer = new PageRenderer(this.document, this);
      }

      this.renderer.render(startPage, width, height);
   }

   public void notifyExtraData(Bundle params) {
      if(this.callbackListener != null) {
         this.callbackListener.callbackAction(50, params, (Object)null);
      }

   }

   /**
    * Requires a page loader, which exists only after a successful load and until a().
    */
   public void resetPageLoader() {
      this.pageLoader.reset();
   }

   /**
    * The dispatch methods below pass touch, scroll and scale events to the host; they do nothing
    * once a() has cleared the listener.
    */
   public void dispatchSingleTap(int x, int y) {
      if(this.callbackListener != null) {
         this.callbackListener.onSingleTap(x, y);
      }

   }

   public void dispatchScroll(float pos) {
      if(this.callbackListener != null) {
         this.callbackListener.onScroll(pos);
      }

   }

   public void dispatchScaleBegin(float scale) {
      if(this.callbackListener != null) {
         this.callbackListener.onScaleBegin(scale);
      }

   }

   public void dispatchScrollBegin(float pos) {
      if(this.callbackListener != null) {
         this.callbackListener.onScrollBegin(pos);
      }

   }

   public void dispatchScrollEnd(float pos) {
      if(this.callbackListener != null) {
         this.callbackListener.onScrollEnd(pos);
      }

   }

   public void dispatchScaleEnd(float scale) {
      if(this.callbackListener != null) {
         this.callbackListener.onScaleEnd(scale);
      }

   }

   public Activity getActivity() {
      return this.activity;
   }

   public PptCodec getDocument() {
      return this.document;
   }

   @Override
   public void b(View rootView) {
   }

   /**
    * doInBackground opens or reloads the codec on a worker thread. The outcome is passed through
    * publishProgress to onProgressUpdate on the UI thread, and the task's result is always null.
    */
   class OpenBookTask extends AsyncTask<Object, Object, Object[]> {
      boolean openFirst = true;

      protected Object[] doInBackground(Object... params) {
         ErrorCode err = ErrorCode.SUCCESS;
         // Keeps a local reference, so this run goes on with the same codec even if a() clears the
         // field meanwhile.
         PptCodec document = PptReader.this.document;
         if(document == null) {
            return null;
         } else {
            if(this.openFirst) {
               err = document.open((String)params[0]);
               // For an encrypted file it asks the host with action 312 whether it can take a
               // password, then reports PASSWORD_REQUIRED or ENCRYPTED. Nothing is published, so
               // the document stays not ready until action 309 supplies a valid password.
               if(err == ErrorCode.ENCRYPTED) {
                  PptReader.this.formatType = 3;
                  if(PptReader.this.callbackListener != null) {
                     Bundle e2 = new Bundle();
                     PptReader.this.callbackListener.callbackAction(312, (Object)null, e2);
                     if(e2.getBoolean("encrypt_support", false)) {
                        PptReader.this.notifyErrorCode(ErrorCode.PASSWORD_REQUIRED);
                     } else {
                        PptReader.this.notifyError(ErrorCode.ENCRYPTED, "ui unsupported to input pwd");
                        PptReader.this.notifyErrorCode(ErrorCode.ENCRYPTED);
                     }
                  }

                  return null;
               }

               // Closes the codec and publishes the format, so the UI thread can try the fallback
               // handler.
               if(err == ErrorCode.OOXML_FORMAT) {
                  document.close();
                  this.publishProgress(new Object[]{err});
                  return null;
               }
            } else if(document != null) {
               document.reloadRecords();
            }

            if(!this.isCancelled()) {
               if(PptReader.this.activity != null) {
                  int e1 = document.getPageCount();
                  // Success needs no error, at least one page and a scroll view. The page loader
                  // and progress controller are built and the loader is started here on the worker
                  // thread before the result is published.
                  if(!err.isError() && e1 > 0 && PptReader.this.scrollView != null) {
                     PptReader.this.pageLoader = new PageLoader(document);
                     PptReader.this.progressController = new ProgressController(PptReader.this.pageLoader, document.getPageCount());
                     PptReader.this.scrollView.setViewSize(PptReader.this.viewWidth, PptReader.this.viewHeight);
                     PptReader.this.pageLoader.attach(PptReader.this.scrollView);
                     PptReader.this.pageLoader.start();
                     this.publishProgress(new Object[]{err});
                  } else {
                     // Any failure here closes the codec, sends INTERNAL_ERROR with details, then
                     // sends the open error or OPEN_FAILED when there was no error code.
                     document.close();
                     String debug = "err:" + err + ",count:" + e1 + ",viewNull:" + (PptReader.this.scrollView == null) + "\uff0clastMsg:" + document.errorMessage;
                     PptReader.this.notifyError(ErrorCode.INTERNAL_ERROR, debug);
                     if(err.isError()) {
                        PptReader.this.notifyErrorCode(err);
                     } else {
                        PptReader.this.notifyErrorCode(ErrorCode.OPEN_FAILED);
                     }
                  }
               } else {
                  // With no activity the codec is closed and the result still published;
                  // onProgressUpdate then reports INTERNAL_ERROR, except for OOXML.
                  document.close();
                  this.publishProgress(new Object[]{err});
               }
            } else {
               // A cancelled task only closes the codec and reports nothing.
               document.close();
            }

            return null;
         }
      }

      /**
       * Runs on the UI thread with one of three outcomes: OOXML fallback or error, internal error
       * when the codec or activity is gone, or success. The page count is reported after each of
       * them.
       */
      protected void onProgressUpdate(Object... values) {
         ErrorCode err = (ErrorCode)values[0];
         if(err == ErrorCode.OOXML_FORMAT) {
            if(PptReader.this.fallbackHandler != null) {
               PptReader.this.fallbackHandler.onFallback(0);
            } else {
               PptReader.this.notifyErrorCode(err);
               PptReader.this.notifyError(err, "unsupported to try to 07Format file");
            }
         } else if(PptReader.this.document == null || PptReader.this.activity == null) {
            String debug = "codeNull:" + (PptReader.this.document == null) + ",activityNull:" + (PptReader.this.activity == null);
            PptReader.this.notifyError(ErrorCode.INTERNAL_ERROR, debug);
            PptReader.this.notifyErrorCode(ErrorCode.INTERNAL_ERROR);
         } else {
            // The document becomes ready only when a scroll view exists, but SUCCESS is sent to
            // the host either way.
            if(PptReader.this.scrollView != null) {
               PptReader.this.scrollView.show();
               PptReader.this.documentReady = true;
               PptReader.this.notifyReady();
            }

            PptReader.this.notifyErrorCode(ErrorCode.SUCCESS);
         }

         PptReader.this.reportTotalPages();
      }
   }
}
