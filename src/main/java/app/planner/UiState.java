/*
 * Immutable pair of flags, editing and changed, whose equality and hash both depend on the two
 * fields, so instances holding the same flags are interchangeable as values.
 */
package app.planner;

public final class UiState {
    private final boolean isEditing;
    private final boolean hasChanged;

    public UiState(boolean isEditing, boolean hasChanged) {
        this.isEditing = isEditing;
        this.hasChanged = hasChanged;
    }

    public final boolean getHasChanged() {
        return this.hasChanged;
    }

    public final boolean getIsEditing() {
        return this.isEditing;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UiState)) {
            return false;
        }
        UiState other = (UiState) obj;
        return this.isEditing == other.isEditing && this.hasChanged == other.hasChanged;
    }

    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so the state (true, false)
        // hashes to 1231*31+1237 = 39398.
        return (Boolean.hashCode(this.isEditing) * 31) + Boolean.hashCode(this.hasChanged);
    }

    public String toString() {
        return "EventCommitModelState(isEditing=" + this.isEditing + ", hasChanged=" + this.hasChanged + ")";
    }
}
