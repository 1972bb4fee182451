package app.dates;

import j$.time.LocalDate;

/**
 * Takes the j$.time LocalDate type, which is a different type from java.time.LocalDate.
 */
public interface MonthSetter {

    void setMonth(LocalDate date);
}
