/*
 * Gson-mapped response holding a file's version history. The top-level versions array becomes a
 * list of HistoryBean entries, each with version number, editor nick and account, modification
 * time, operation name, size and an untyped alternate path.
 */
package norravio.android.v2.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FileHistory {

    /**
     * The JSON key is versions while the getter is named getHistories. Because of this annotation
     * the field can be renamed without breaking Gson, but the key itself must stay.
     */
    @SerializedName("versions")
    private List<HistoryBean> versions;

    public List<HistoryBean> getHistories() {
        return versions;
    }

    /**
     * One version entry. mtime is a long, so 13-digit millisecond-style values like the sample
     * fit, while size is an int and cannot hold anything above 2147483647.
     */
    public static class HistoryBean {
        /**
         * version : 15
         * mtime : 1525916151000
         * op : OP_MODIFY_DONE
         * size : 1712318
         * altPath : null
         */

        private int version;
        private String editorNick;
        private String editorAccount;
        private long mtime;
        private String op;
        private int size;
        /**
         * Declared as Object because the sample value is null; Gson fills it with whatever JSON
         * type arrives, such as a String, a number or a map.
         */
        private Object altPath;

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public String getEditorNick() {
            return editorNick;
        }

        public void setEditorNick(String editorNick) {
            this.editorNick = editorNick;
        }

        public String getEditorAccount() {
            return editorAccount;
        }

        public void setEditorAccount(String editorAccount) {
            this.editorAccount = editorAccount;
        }

        public long getMtime() {
            return mtime;
        }

        public void setMtime(long mtime) {
            this.mtime = mtime;
        }

        public String getOp() {
            return op;
        }

        public void setOp(String op) {
            this.op = op;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public Object getAltPath() {
            return altPath;
        }

        public void setAltPath(Object altPath) {
            this.altPath = altPath;
        }
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }
}
