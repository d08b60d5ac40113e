/*
 * Creates HighlightGuideDialog instances whose arguments Bundle holds the given step number under
 * the key "args.key.GUIDE_STEP".
 */
package norravio.android.fragment

import android.os.Bundle

/**
 * @see [HighlightGuideDialog]
 *
 * 这个对象工厂类用于创建[HighlightGuideDialog]的包含对应[step]值的实例
 */
class GuideStepFactory {

    /**
     * 这个方法实例化一个[HighlightGuideDialog]对象
     *
     * @param step 引导步骤序号，写入参数 "args.key.GUIDE_STEP"
     *
     * @return [HighlightGuideDialog]
     */
    fun newInstance(step: Int): HighlightGuideDialog {
        return HighlightGuideDialog()
            .also {
                val args = Bundle().apply {
                    putInt("args.key.GUIDE_STEP", step)
                }
                // Arguments are attached right after construction, before the fragment is added,
                // when setting them is allowed.
                it.arguments = args
            }
    }
}
