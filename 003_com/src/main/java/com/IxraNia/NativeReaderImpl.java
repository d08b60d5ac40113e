/*
 * Turns a host callback and the document object it supplies into a spreadsheet-style reader. It
 * builds two child views inside a container, sizes them, opens the file and maps numeric action
 * IDs from the host onto document or view calls. The constructor fetches the document once, and
 * the other methods share that object and the lazily built views through fields. layoutViews must
 * run before openBook or openWorkbook, because both may read tabBar. destroy releases the views
 * before the document and then clears the callback, so no other method should be called
 * afterwards.
 */
package com.IxraNia;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.tbs.license.reader.el;
import com.tencent.tbs.license.reader.fd1;
import com.tencent.tbs.license.reader.fl;
import com.tencent.tbs.license.reader.hl;
import com.tencent.tbs.license.reader.hl1;
import com.tencent.tbs.license.reader.ik1;
import com.tencent.tbs.license.reader.il;
import com.tencent.tbs.license.reader.jm1;
import com.tencent.tbs.license.reader.js1;
import com.tencent.tbs.license.reader.km1;
import com.tencent.tbs.license.reader.oz;
import com.tencent.tbs.license.reader.qj1;
import com.tencent.tbs.license.reader.qs1;
import com.tencent.tbs.license.reader.yk1;

import java.io.File;

public class NativeReaderImpl extends BaseReader {

    private km1 sheetView = null;
    private jm1 tabBar = null;
    private ReaderCallback callback = null;
    private ik1 workbook = null;
    private int currentMode = -1;

    /**
     * Container view that both the tab bar and the sheet view are added to; it is also the only
     * view attached to the host frame.
     */
    fd1 titleBar = null;
    il selectionHelper = null;

    /**
     * The document is read from the callback once here and kept for the object's lifetime, so
     * getDocument must already return it; a null callback throws at this point.
     */
    public NativeReaderImpl(ReaderCallback cb) {
        callback = cb;
        workbook = callback.getDocument();
    }

    /**
     * layoutViews runs first so that titleBar exists before the parent check. Comparing against
     * main keeps a repeat call from adding the same view to the frame twice.
     */
    @Override
    public void attachViews(FrameLayout main) {
        layoutViews();

        if (titleBar != null && titleBar.getParent() != main) {
            main.addView(titleBar);
        }
    }

    /**
     * Makes the same c(false) call as onStop before any teardown, then releases each view, and
     * releases the document last because the views were built on it.
     */
    @Override
    public void destroy() {
        hl.a("XLSXNativeReaderImpl", "destory ...");
        if (workbook != null) {
            workbook.c(false);
        }

        if (titleBar != null) {
            titleBar.a();
            titleBar = null;
        }

        if (tabBar != null) {
            tabBar.a();
            tabBar = null;
        }

        if (sheetView != null) {
            sheetView.g();
            sheetView = null;
        }

        if (workbook != null) {
            workbook.u();
            this.workbook = null;
        }

        this.callback = null;
    }

    /**
     * The null guard keeps this harmless after destroy, which clears the callback.
     */
    @Override
    public void requestClose() {
        if (callback == null) {
            return;
        }
        callback.sendAction(223, null, null);
    }

    @Override
    public boolean isTitleShown() {
        return titleBar != null && titleBar.b();
    }

    @Override
    public void onStart() {
        workbook.Z();
    }

    /**
     * The host is asked to close first, and the document's U() result is then returned as the
     * handled flag.
     */
    @Override
    public boolean onBackPressed() {
        requestClose();
        return workbook.U();
    }

    @Override
    public void onStop() {
        workbook.c(false);
    }

    /**
     * Runs on first attach and again on re-layout. Views are created only when their fields are
     * null; on later calls only their size and params are updated.
     */
    public void layoutViews() {
        if (titleBar == null) {
            titleBar = new fd1(callback.getActivity());
        }
        float scale = callback.getScale();

        // The tab height is stored in a static field, so every instance shares it. Worked example:
        // scale 1.33 gives 63.84 + 0.5, which truncates to 64 px; scale 3 gives 144 px.
        jm1.c3 = (int) (48 * scale + 0.5f);
        if (tabBar == null) {
            tabBar = new jm1(callback.getActivity(), workbook);
            FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Math.round(jm1.c3),
                    Gravity.CENTER_HORIZONTAL);
            tabBar.setLayoutParams(lp1);
        }else{
            // On a repeat layout the existing params are reused, so fields not set here keep their
            // values. Once added, the views hold titleBar's (LinearLayout) params, so only the
            // ViewGroup and margin fields are set.
            ViewGroup.LayoutParams lp1 = tabBar.getLayoutParams();
            lp1.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp1.height = Math.round(jm1.c3);
            tabBar.setLayoutParams(lp1);
        }

        // On creation the sheet view is registered with the document through a(sheetView) before
        // it is sized.
        if (sheetView == null) {
            sheetView = new km1(callback.getActivity(), workbook, scale);

            workbook.a(sheetView);
            FrameLayout.LayoutParams lp0 = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER_HORIZONTAL);
            sheetView.setLayoutParams(lp0);

        }else{
            ViewGroup.MarginLayoutParams lp0 = (ViewGroup.MarginLayoutParams) sheetView.getLayoutParams();
            lp0.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp0.height = ViewGroup.LayoutParams.MATCH_PARENT;
            //insert 48dp below sheet view for tab view
            lp0.bottomMargin = Math.round(jm1.c3);
            sheetView.setLayoutParams(lp0);
        }

        // The sheet gets the host height minus the tab strip. Worked example: 1920 px tall with a
        // 144 px tab gives 1776 px.
        sheetView.d(callback.getWidth(), callback.getHeight() - Math.round(jm1.c3));

        tabBar.b(callback.getWidth(), Math.round(jm1.c3));
        tabBar.y2 = scale;


        // The tab bar is added before the sheet view, so it sits at the lower child index. The
        // null-parent checks make repeat calls add nothing.
        if (tabBar.getParent() == null) {
            titleBar.addView(tabBar);
        }
        if (sheetView.getParent() == null) {
            titleBar.addView(sheetView);
        }

        // Re-links the tab bar to the current sheet view on every layout.
        tabBar.setSheetSelectInterface(sheetView);
    }

    /**
     * el.n0 is the fallback result for unexpected throwables. When the oz check rejects the path
     * and password, el.u is returned at once and the tab bar is left untouched.
     */
    public el openWorkbook() {
        el ret = el.n0;
        try {
            oz checker = new oz(workbook);

            if (!checker.a(callback.getFilePath(), callback.getPassword())) {
                return el.u;
            }
            checker.b();
            // A non-empty string from the checker is handed to the document through E().c before
            // V() produces the result.
            String redirect = checker.d();
            if (redirect != null && !redirect.isEmpty()) {
                workbook.E().c(redirect);
            }

            ret = workbook.V();
        } catch (fl e) {
            e.printStackTrace();
            ret = e.a;
            callback.showErrorDialog(ret, "openXLS failed", e);
        } catch (Throwable e) {
            e.printStackTrace();
            ret = el.n0;
            callback.showErrorDialog(ret, "openXLS failed", e);
        }
        // The tab bar is filled only when c() is false on the result, which needs layoutViews to
        // have run.
        if (!ret.c()) {
            tabBar.a(workbook.S().d());
        }
        return ret;
    }

    @Override
    public void openBook(int mode) {
        el ret = el.n0;
        try {
            File f = new File(callback.getFilePath());
            if (!f.exists() || f.length() <= 0) {
                callback.sendAction(19, null, el.s);
                return;
            }
            // m() runs while holding the callback's monitor, so it excludes any other code that
            // locks the same callback object.
            synchronized (callback) {
                workbook.m();
            }
            boolean bRet = workbook.f(mode);
            if (!bRet) {
                callback.sendAction(19, null, el.u);
                return;
            }

            // Mode 1 and the default branch pass only the path. Mode 2 also passes the password.
            if (1 == mode) {
                workbook.E().d(callback.getFilePath());
            } else if (2 == mode) {
                workbook.E().a(callback.getFilePath(), callback.getPassword());
            } else {
                workbook.E().b(callback.getFilePath());
            }
            ret = workbook.V();
        } catch (fl e) {
            e.printStackTrace();
            ret = e.a;
        } catch (Throwable e) {
            e.printStackTrace();
            ret = el.n0;
            callback.showErrorDialog(ret, "openbook fatal err", e);
        }
        // Every result except el.q is reported to the host as action 19.
        if (ret != el.q) {
            callback.sendAction(19, null, ret);
        }
        if (!ret.c()) {
            tabBar.a(workbook.x());
        }
    }

    @Override
    public void processAction(int actionID, Object arg1, Object arg2) {
        hl.a("XLSXNativeReader", "processAction:" + actionID);
        switch (actionID) {
            case 10008:
                if (workbook != null) {
                    workbook.a(new js1(workbook, null, js1.a.HANDLE_REVERT));
                }
                break;
            case 58:
                if (arg1 != null && arg1 instanceof Bundle) {
                    Bundle extra = (Bundle) arg1;
                    if (titleBar != null && extra.containsKey("extra_title_height")) {
                        int bottomHeight = extra.getInt("extra_title_height");
                        // The height is passed to the document negated, while the container gets
                        // it unchanged.
                        workbook.h(-(float) bottomHeight);
                        titleBar.setScrollInitHeight(bottomHeight);
                    }
                    if (extra.containsKey("extra_scroll_query_support") && arg2 != null && arg2 instanceof Bundle) {
                        Bundle bundle = (Bundle) arg2;
                        bundle.putBoolean("extra_supported", true);
                    }
                }
                break;

            case 33:
                callback.sendAction(21, null, null);
                break;
            case 319: {
                if (arg1 != null && arg1 instanceof Bundle) {
                    Bundle bundle = (Bundle) arg1;
                    sheetView.b(bundle);
                }
                break;
            }
            case 344:
            // arg1 is cast without a type check, so it must be a Bundle or null.
            case 318: {
                if (workbook != null) {
                    workbook.a(new js1(workbook, (Bundle) arg1, js1.a.HANDLE_MODIFICATION));
                }
                break;
            }
            case 343: {
                Bundle args = workbook.v();
                callback.sendAction(313, args, null);
                break;
            }
            case 341:
                if (workbook != null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("revertAll", true);
                    workbook.a(new js1(workbook, bundle, js1.a.HANDLE_REVERT));
                }
                break;
            case 336:
            case 337:
            case 338:
                workbook.b(actionID, arg1);
                break;
            case 321: {
                if (arg1 != null && arg1 instanceof Bundle) {
                    Bundle bundle = (Bundle) arg1;
                    String text = bundle.getString("find_text");

                    // A null or empty search text calls f0() and reports a zero-of-zero result as
                    // action 101 in a fresh Bundle. Any other text starts a new search with mode
                    // NONE.
                    if (TextUtils.isEmpty(text)) {
                        workbook.f0();
                        bundle = new Bundle();
                        bundle.putInt("find_curIdx", 0);
                        bundle.putInt("find_total", 0);

                        callback.sendAction(101, bundle, null);
                    } else {
                        workbook.a(text, yk1.a.NONE);
                    }
                }
                break;
            }
            case 323: {
                // The null text means the NEXT and PREV steps pass no new search string to a().
                workbook.a(null, yk1.a.NEXT);
                break;
            }
            case 322: {
                workbook.a(null, yk1.a.PREV);
                break;
            }
            case 331: {
                if (arg1 instanceof Bundle) {
                    Bundle bundle = (Bundle) arg1;
                    int startpage = bundle.getInt("startpage", 0);
                    boolean needPadding = bundle.getBoolean("withoutpadding", false);
                    int width = bundle.getInt("width", 0);
                    int height = bundle.getInt("height", 0);
                    // When no "scale" entry exists, NaN is passed on.
                    float font = bundle.getFloat("scale", Float.NaN);

                    workbook.a(startpage, needPadding, font, width, height);
                }
                break;
            }

            // Cases 332 and 10030 only write a capability flag into the caller's arg2 Bundle.
            case 332:
                if (arg2 != null && arg2 instanceof Bundle) {
                    Bundle bundle = (Bundle) arg2;
                    bundle.putBoolean("can_page2bmp", true);
                }
                break;
            case 333: {
                if (arg1 instanceof Bundle && arg2 instanceof Bundle) {
                    Bundle extra = (Bundle) arg1;
                    Bundle result = (Bundle) arg2;
                    workbook.a(extra, result);
                }
                break;
            }
            case 334: {
                workbook.d0();
                break;
            }
            case 10025: {
                if (arg2 instanceof Bundle) {
                    Bundle result = (Bundle) arg2;
                    result.putString("title", workbook.y());
                }

                break;
            }
            case 352:
                if (arg1 != null && arg1 instanceof Bundle) {
                    Bundle bundle = (Bundle) arg1;
                    boolean confirmed = bundle.getBoolean("confirmed", false);
                    workbook.b(confirmed);
                }
                break;
            case 309: {
                if (arg1 != null && arg1 instanceof Bundle) {
                    Bundle bundle = (Bundle) arg1;
                    String pwd = bundle.getString("pwd");
                    if (workbook != null) {
                        workbook.o(pwd);
                    }
                }
                break;
            }
            case 310:
                if (arg1 != null && arg1 instanceof Boolean) {
                    Boolean enter = (Boolean) arg1;
                    // Only a false value calls f0(), the same call the empty-search path makes.
                    if (!enter) {
                        workbook.f0();
                    }
                }
                break;

            case 317:
                if (workbook != null) {
                    workbook.a(new js1(workbook, (Bundle) arg1, js1.a.SAVE_FILE));
                }
                break;
            case 10030: {
                if (arg2 != null && arg2 instanceof Bundle) {
                    Bundle bundle = (Bundle) arg2;
                    bundle.putBoolean("support", true);
                }
                break;
            }
            case 11041: {
                if (arg1 instanceof Bundle) {
                    Bundle bundle = (Bundle) arg1;

                    // A watermark is set only when "waterMarkShow" is present and true. Missing
                    // keys take the defaults below, and the fifth qj1 argument is always true.
                    if (bundle.containsKey("waterMarkShow") && bundle.getBoolean("waterMarkShow")) {
                        String text = bundle.getString("waterMarkText", " ");
                        int color = bundle.getInt("waterMarkColor", 0xAEAEAEAE);
                        int size = bundle.getInt("waterMarkSize", 150);
                        int rotation = bundle.getInt("waterMarkRotation", -45);
                        boolean full = bundle.getBoolean("waterMarkFull", false);
                        qj1 waterMark = new qj1(text, color, size, rotation, true, full);
                        sheetView.setWatermark(waterMark);
                    }
                }
                break;
            }

        }

    }

    private void setTitleText(String title) {
    }


    /**
     * Null-guarded, so calling it after destroy does nothing.
     */
    @Override
    public void flush() {
        if (workbook != null) {
            workbook.q();
        }
    }

    /**
     * Copies the selected cell's data into a Bundle for action 222. A null cell text becomes "", a
     * hyperlink is added only when non-empty, and a formula only when range.k is set.
     */
    @Override
    public void showEditPanel(qs1 range, boolean activeEdit) {
        if (callback == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putInt("sheet", range.e);
        args.putInt("row", range.c());
        args.putInt("col", range.b());
        args.putInt("xf", range.f);
        args.putString("text", range.g == null ? "" : range.g);

        if (!TextUtils.isEmpty(range.i)) {
            args.putString("hyperlink", range.i);
        }
        if (range.k) {
            args.putString("formula", range.j);
        }

        // The same range.f value sent as "xf" is used to look up font data; font keys are added
        // only when that lookup returns non-null.
        hl1.i fi = workbook.e(range.f);
        if (fi != null) {
            // The size is truncated to int before being stored as a float, so 10.5 becomes 10.0.
            args.putFloat("size", (int) fi.y2);
            args.putInt("color", fi.D2);
            args.putBoolean("bold", fi.x);
            args.putBoolean("strike", fi.y);
            args.putBoolean("italic", fi.y1);
            args.putBoolean("underline", fi.x1);
        }
        args.putBoolean("enableedit", callback.isEditEnabled());
        args.putBoolean("activeedit", activeEdit);
        hl.a("showEditPanel", "args:" + args);
        callback.sendAction(222, args, null);
    }

    private final TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            return false;
        }
    };
}
