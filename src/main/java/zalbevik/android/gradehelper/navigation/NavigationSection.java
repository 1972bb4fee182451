package zalbevik.android.gradehelper.navigation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Section covering a set of {@link NavigationItem}
 */
public class NavigationSection extends NavigationItem {
    private ArrayList<NavigationItem> mItems;
    private String mTitle;

    public NavigationSection(@Nullable String title) {
        // Sections carry NONE, so they can never match a real selection or click target.
        super(NavigationIdentifier.NONE);
        this.mTitle = title;

        this.init();
    }

    private void init() {
        this.mItems = new ArrayList<>();
    }

    /**
     * Add a new item to the section
     * @param item Item to be added
     */
    public void addItem(@NonNull NavigationItem item) {
        mItems.add(item);
    }

    /**
     * Remove an already existing item from the section
     * @param item Item to be removed
     */
    public void removeItem(@NonNull NavigationItem item) {
        // Only the first item with the same identifier is removed.
        int index = indexOfItem(item.getIdentifier());
        if (index >= 0) {
            mItems.remove(index);
        }
    }

    /**
     * Try to remove all items contained in the provided section
     * @param section Section containing items to be removed
     */
    void removeAll(@NonNull NavigationSection section){
        // The iterator's remove is used so items can be dropped during the loop without a
        // ConcurrentModificationException.
        Iterator<NavigationItem> iterator = mItems.iterator();
        while (iterator.hasNext()) {
            NavigationItem item = iterator.next();

            if (section.contains(item.getIdentifier())) {
                iterator.remove();
            }
        }
    }

    /**
     * Get the items associated to this section.
     * @return ArrayList of items
     */
    public ArrayList<NavigationItem> getItems(){
        // The live list is returned, so changes made by callers affect the section.
        return mItems;
    }

    /**
     * Get the section title
     * @return Title
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * Method to check if an item is contained in the section
     * @param identifier Item identifier
     * @return {@code true} if the item is contained in the section
     */
    public boolean contains(NavigationIdentifier identifier) {
        return indexOfItem(identifier) >= 0;
    }

    private int indexOfItem(NavigationIdentifier identifier) {
        for(int i = 0; i< mItems.size(); i++) {
            if(mItems.get(i).getIdentifier() == identifier)
                return i;
        }
        return -1;
    }
}
