/*
 * Mutable bean with an integer code, a label and a description; its fields are package-private, so
 * classes in this package can also set them directly.
 */
package norravio.android.common;

public class FileInfoHolder {
	int code;
	String label;
	String description;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
