/*
 * Looks up a ContentItem by a string key.
 */
package com.tencent.tbs.license.reader;

public interface ItemLocator {
    ContentItem findItem(String str);
}
