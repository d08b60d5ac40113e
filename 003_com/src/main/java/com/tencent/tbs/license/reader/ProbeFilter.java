/*
 * Lets a caller decide whether a TreeNode is accepted, with DefaultConfig possibly thrown.
 */
package com.tencent.tbs.license.reader;

public interface ProbeFilter {
	public boolean accept(TreeNode node) throws DefaultConfig;
}
