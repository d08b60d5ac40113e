package norravio.android.v2.data.remote.api;

public class MetaDataTypeConsts {
    public static final String FILE = "file";
    public static final String DIRECTORY = "directory";
}
