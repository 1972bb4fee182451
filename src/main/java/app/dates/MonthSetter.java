/*
 * Callback that receives one LocalDate and returns nothing to its caller.
 */
package app.dates;

import java.time.LocalDate;

public interface MonthSetter {

    void setMonth(LocalDate date);
}
