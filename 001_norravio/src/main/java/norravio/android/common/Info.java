package norravio.android.common;

/**
 * An object the app keeps as JSON; the same contract as JsonSerializable.
 */
public interface Info extends JsonSerializable {
}
