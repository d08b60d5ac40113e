/*
 * Sets up every subclass screen in two stages: onCreate applies the theme and edge-to-edge system
 * bars, then each setContentView override installs the layout's toolbar as the action bar and pads
 * the content for system bar insets. findCachedView keeps views it has found in viewCache by id
 * until clearViewCache empties it.
 */
package norravio.android.widget

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import norravio.android.R
import norravio.android.theme.ThemeHelper
import norravio.android.utils.ViewInsets

/**
 * 基础 Activity，集成视图缓存和 Edge-to-Edge 功能
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * 视图缓存，避免频繁的 findViewById 调用
     */
    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()


    /**
     * A subclass that calls setContentView after super.onCreate already has the theme and bar
     * styles applied, and its toolbar is set up by the overrides below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 在 setContentView 之前启用 Edge-to-Edge
        setupEdgeToEdge()
    }
    
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // 在 setContentView 后设置系统 insets 处理
        setupToolbar()
    }
    
    /**
     * Both overloads run setupToolbar, so inflating by resource id or passing a view gets the same
     * toolbar and inset handling.
     */
    override fun setContentView(view: View?) {
        super.setContentView(view)
        setupToolbar()
    }
    
    /**
     * 启用 Edge-to-Edge 显示
     */
    protected open fun setupEdgeToEdge() {
        // 应用主题
        ThemeHelper.applyTheme(this)
        
        // 启用 Edge-to-Edge
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Only the navigation bar follows the dark check; the status bar uses auto with
            // transparent colors either way.
            val isDark = ThemeHelper.isDarkTheme(this)
            val style = when {
                isDark -> SystemBarStyle.dark(Color.TRANSPARENT)
                else -> SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
            }
            enableEdgeToEdge(
                statusBarStyle = SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT),
                navigationBarStyle = style
            )
        } else {
            // Below API 26 the default bar styles are used.
            enableEdgeToEdge()
        }
    }
    
    /**
     * 设置 Toolbar 和系统 insets
     */
    protected open fun setupToolbar() {
        // 检查是否有 Toolbar（使用 toolbar ID）
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        if (toolbar != null) {
            // 应用顶部 insets 给 Toolbar
            ViewInsets.applyInsets(toolbar, applyTop = true)
            
            // 设置为 ActionBar
            setSupportActionBar(toolbar)
            
            // 启用 Up 按钮
            supportActionBar?.apply {
                setHomeButtonEnabled(true)
                setDisplayHomeAsUpEnabled(true)

                // The title comes from the manifest label of this activity; if the lookup or
                // getString throws, for example when labelRes is 0, title becomes null and the
                // existing title is kept.
                val title = try {
                    getString(packageManager.getActivityInfo(componentName, 0).labelRes)
                } catch (_: Exception) {
                    null
                }
                if (!title.isNullOrEmpty()) {
                    this.title = title
                }
            }
        }
        
        // 给主内容应用 insets，如果没有 Toolbar，也应用顶部 insets
        val contentView = window.decorView.findViewById<ViewGroup>(android.R.id.content)
        contentView?.let {
            // Passing toolbar == null means the content takes the top inset only when no toolbar
            // has already taken it, so the top is not padded twice.
            ViewInsets.applyInsets(it, true, toolbar == null, true, true)
        }
    }
    
    /** True once the activity is finishing or destroyed, so late task results are dropped. */
    val isFinishingOrDestroyed: Boolean
        get() = isFinishing || isDestroyed

    fun isActivityDestroyed(): Boolean = isFinishingOrDestroyed

    /**
     * 查找视图（带缓存）
     */
    open fun findCachedView(id: Int): View? {
        // Only non-null results are stored, so a missing id is looked up again on every call.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
    
    /**
     * 清除视图缓存
     */
    open fun clearViewCache() {
        // Call this after replacing the content view, since cached entries would otherwise point
        // at views from the old layout.
        viewCache.clear()
    }
}
