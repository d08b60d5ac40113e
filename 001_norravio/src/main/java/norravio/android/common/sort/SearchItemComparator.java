/*
 * Orders search results with directories first, then newest first by modification time within each
 * kind. It also carries the backward, two-key XOR string helper.
 */
package norravio.android.common.sort;

import java.util.Comparator;

import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.model.SearchItemInfo;

public class SearchItemComparator implements Comparator<SearchItemInfo> {
	@Override
	public int compare(SearchItemInfo a, SearchItemInfo b) {
		// The field is read directly from each SearchItemInfo.
		NorravioObject obj1 = a.object;
		NorravioObject obj2 = b.object;
		int flag = 0;
		if (obj1 instanceof NorravioFile && obj2 instanceof NorravioDirectory) {
			flag = 1;
		} else if (obj1 instanceof NorravioDirectory && obj2 instanceof NorravioFile) {
			flag = -1;
		} else {
			// Only pairs of the same kind compare by time. Any other pairing stays at 0.
			if (obj1 instanceof NorravioDirectory && obj2 instanceof NorravioDirectory) {
				flag = obj2.getModifyTime().compareTo(obj1.getModifyTime());
			} else if (obj1 instanceof NorravioFile && obj2 instanceof NorravioFile) {
				flag = obj2.getModifyTime().compareTo(obj1.getModifyTime());
			}
		}
		return flag;
	}

	/**
	 * The last character is XOR-ed with 101 and the one before it with 3, alternating backward.
	 */
	public static String decode(Object object) {
		String s = (String) object;
		int length = s.length();
		char[] cArr = new char[length];
		int i = length - 1;
		while (i >= 0) {
			char c = s.charAt(i);
			int i2 = i - 1;
			cArr[i] = (char) (c ^ 101);
			if (i2 < 0) {
				break;
			}
			i -= 2;
			cArr[i2] = (char) (s.charAt(i2) ^ 3);
		}
		return new String(cArr);
	}
}
