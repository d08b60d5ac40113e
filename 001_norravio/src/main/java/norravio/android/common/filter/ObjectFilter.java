/*
 * Single-method contract implemented by filters such as ImageFileFilter.
 */
package norravio.android.common.filter;

import norravio.android.dao.NorravioObject;

/**
 * 文件筛选器，传入一个文件，根据筛选条件指定该文件是否应该显示
 */
public interface ObjectFilter {
    public boolean accept(NorravioObject file);
}
