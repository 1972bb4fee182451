package zalbevik.android.gradehelper.navigation;

import java.util.Stack;

/**
 * Stack containing the back navigation items.
 */

public class NavigationStack {

    private Stack<NavigationIdentifier> mStack;

    /**
     * Public constructor
     */
    public NavigationStack() {
        mStack = new Stack<>();
    }

    /**
     * Pushes {@link NavigationIdentifier} into the stack.
     * Pushing the same identifier as the top element is ignored.
     * @param identifier Identifier to be pushed
     */
    public void push(NavigationIdentifier identifier) {
        // Repeating the current identifier is ignored, so reselecting a screen does not add extra
        // back steps.
        if(!mStack.isEmpty()) {
            NavigationIdentifier last = mStack.peek();
            if(last == identifier)
                return;
        }

        mStack.push(identifier);
    }

    /**
     * Pops the top element and gets the item below it
     * @return Identifier, or {@code null} if the stack holds at most one element
     */
    public NavigationIdentifier pop() {
        // The bottom entry is never popped, so back navigation always keeps a root screen.
        if(mStack.size() <= 1)
            return null;
        else {
            mStack.pop();
            return mStack.peek();
        }
    }
}
