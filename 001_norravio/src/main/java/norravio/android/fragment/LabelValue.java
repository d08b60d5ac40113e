/*
 * Pairs a label string with a value string; both are set once in the constructor.
 */
package norravio.android.fragment;

public class LabelValue {

    private String label;
    private String value;

    public LabelValue(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
