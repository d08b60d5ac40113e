/*
 * Holds a search response as plain mutable data: a search type plus a list of per-sandbox results,
 * each with its own list of matched items. The toString methods nest, so printing the outer object
 * prints every sandbox result and every item inside it. Nothing here fills the fields; they stay
 * null, zero or false until they are set from outside.
 */
package norravio.android.model.json;

import com.bumptech.glide.o.o.p;

import java.util.List;

import norravio.android.delegate.DelegateLabels;
import norravio.android.delegate.DelegateItemLabels;
import norravio.android.v2.data.Contacts;
import norravio.android.v2.data.remote.api.ServiceGenerator;
import norravio.android.widget.support.strings.WidgetLabels;

public class SearchRunResult {
    public List<SandboxSearchResult> results;
    public String searchType;

    @Override
    public String toString() {
        return new StringBuilder().insert(0,
            Contacts.decode("")).append(
                this.searchType).append(
                    '\'')
                .append(ServiceGenerator.decode("")).append(this.results).append('}').toString();
    }

    /**
     * Declared as an inner, non-static class, so creating one with new needs an enclosing
     * SearchRunResult instance.
     */
    public class SandboxSearchResult {
        public List<SearchResultItem> items;
        public String resultType;
        /**
         * Each identifier is kept both as a number and as a string; the two are independent
         * fields, and nothing here keeps them in step.
         */
        public long sndId;
        public String sndIdStr;
        public long sndMagic;
        public String sndMagicStr;

        @Override
        public String toString() {
            return new StringBuilder().insert(0,
                WidgetLabels.decode(
                    (Object) "")).append(
                        this.resultType).append(
                            '\'')
                    .append(DelegateItemLabels.decode("")).append(this.sndId).append(WidgetLabels.decode((Object) ""))
                    .append(this.sndIdStr).append('\'')
                    .append(DelegateItemLabels.decode("")).append(this.sndMagic).append(WidgetLabels.decode((Object) ""))
                    .append(this.sndMagicStr).append('\'')
                    .append(DelegateItemLabels.decode("")).append(this.items).append('}').toString();
        }
    }

    /**
     * Also an inner class. Its toString prints path, version, size and mtime first, then the
     * directory and deleted flags, and ends with the contents list.
     */
    public class SearchResultItem {
        public List<String> contents;
        public boolean isDeleted;
        public boolean isDir;
        public long mtime;
        public String path;
        public long size;
        public long version;

        @Override
        public String toString() {
            return new StringBuilder().insert(0,
                p.L(
                    "")).append(
                        this.path).append(
                            '\'')
                    .append(DelegateLabels.decode("")).append(this.version).append(p.L(""))
                    .append(this.size).append(DelegateLabels.decode(""))
                    .append(this.mtime).append(p.L(""))
                    .append(this.isDir).append(DelegateLabels.decode("")).append(this.isDeleted).append(p.L(""))
                    .append(this.contents).append('}').toString();
        }
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String unscramble(Object s) {
        return (String) s;
    }
}
