/*
 * Exposes a primary and a secondary aura colour as int hex values.
 */
package valnolio.jjcawakening.api;

public interface IAura {
    int getPrimaryAuraColorHex();

    int getSecondaryAuraColorHex();
}
