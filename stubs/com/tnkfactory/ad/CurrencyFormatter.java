/* Stand-in for TNK's currency formatter. */
package com.tnkfactory.ad;

public interface CurrencyFormatter {
    String format(int amount);
}
