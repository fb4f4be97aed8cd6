/*
 * Declares an empty public class with no fields or methods.
 */
package valnolio.jjcawakening.client.layer;

public class s {
}
