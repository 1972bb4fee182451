/*
 * Declares one lookup that maps a string id to an androidx.lifecycle.r1_2 instance.
 */
package app.state;

public interface ViewModelProvider {
    androidx.lifecycle.r1_2 getViewModel(String id);
}
