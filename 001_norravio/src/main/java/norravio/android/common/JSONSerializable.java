package norravio.android.common;

/**
 * An object that writes itself as JSON; the same contract as JsonSerializable.
 */
public interface JSONSerializable extends JsonSerializable {
}
