/*
 * Holds a ResourceFetcher together with the varargs values given at construction, both in final
 * fields.
 */
package norravio.android.utils;

class EnumValues<Data> {
    final ResourceFetcher type;
    final Data[] values;

    EnumValues(ResourceFetcher type, Data... values) {
        this.type = type;
        this.values = values;
    }
}
