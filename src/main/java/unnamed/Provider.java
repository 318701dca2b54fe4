/*
 * Contract for a labelled key/value item that resolves to an object against a registry.
 */
package unnamed;

public interface Provider {
    String getLabel();
    String getKey();
    String getValue();
    Object resolve(Registry bundle) throws CodedException;
}
