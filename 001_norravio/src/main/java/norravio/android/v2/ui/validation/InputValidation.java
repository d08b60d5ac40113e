/*
 * An interface with no methods; implementing it adds only the type.
 */
package norravio.android.v2.ui.validation;

public interface InputValidation {

}
