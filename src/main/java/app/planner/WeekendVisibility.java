/*
 * Immutable pair of flags saying whether Saturday and Sunday are shown. Equality, hashing and the
 * text form all use both flags, so two instances holding the same pair are equal and hash alike.
 */
package app.planner;

public final class WeekendVisibility {
    private final boolean saturdayVisible;
    private final boolean sundayVisible;

    public WeekendVisibility(boolean saturdayVisible, boolean sundayVisible) {
        this.saturdayVisible = saturdayVisible;
        this.sundayVisible = sundayVisible;
    }

    public final boolean getSaturdayVisible() {
        return this.saturdayVisible;
    }

    public final boolean getSundayVisible() {
        return this.sundayVisible;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof WeekendVisibility)) {
            return false;
        } else {
            WeekendVisibility other = (WeekendVisibility) obj;
            // Saturday flags are compared first, so the Sunday comparison runs only when they
            // already match.
            if (this.saturdayVisible != other.saturdayVisible) {
                return false;
            } else {
                return this.sundayVisible != other.sundayVisible ? false : true;
            }
        }
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so (true, false) gives 1231 *
        // 31 + 1237 = 39398 and (false, true) gives 39578; the swapped pairs stay apart.
        return Boolean.hashCode(this.saturdayVisible) * 31 + Boolean.hashCode(this.sundayVisible);
    }

    @Override
    public String toString() {
        return "WeekEndVisibility(isSaturdayVisible=" + this.saturdayVisible + ", isSundayVisible=" + this.sundayVisible + ")";
    }
}
