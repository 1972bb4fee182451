/*
 * Assembles the drawer contents in two steps: the static build(Context, Service) creates three
 * untitled sections of fixed destinations, merges in the service's own section and orders them,
 * and the instance build() flattens those sections into the single row list the adapter displays.
 * Sections keep their insertion order, which is the order they appear in the drawer.
 */
package zalbevik.android.gradehelper.navigation;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.api.Service;
import zalbevik.android.gradehelper.billing.AdManager;

import java.util.ArrayList;

/**
 * Class to build the list of items and sections to be added in the navigation drawer
 */

class NavigationList {

    private ArrayList<NavigationSection> mSections;

    /**
     * Private constructor
     */
    private NavigationList() {
        this.mSections = new ArrayList<>();
    }

    /**
     * Add a new section
     * @param section Section to be added
     */
    private void addSection(@NonNull NavigationSection section) {
        mSections.add(section);
    }

    /**
     * Remove a section
     * @param section Section to be removed
     */
    void removeSection(@NonNull NavigationSection section) {
        mSections.remove(section);
    }

    /**
     * Method to build the navigation list
     * @param context Application context
     * @param service Instantiated service
     * @return Constructed navigation list
     */
    static NavigationList build(@NonNull Context context, @Nullable Service service) {
        NavigationList list = new NavigationList();

        NavigationSection main = new NavigationSection(null);
        main.addItem(new NavigationItem(NavigationIdentifier.HOME, R.drawable.ic_home_grey600));
        main.addItem(new NavigationItem(NavigationIdentifier.AGENDA, R.drawable.ic_book_grey600_24dp));
        main.addItem(new NavigationItem(NavigationIdentifier.CALENDAR, R.drawable.ic_calendar_blank_grey600_24dp));
        main.addItem(new NavigationItem(NavigationIdentifier.TIMETABLE, R.drawable.ic_timetable_grey600_24dp));

        NavigationSection secondary = new NavigationSection(null);
        secondary.addItem(new NavigationItem(NavigationIdentifier.GRADES, R.drawable.ic_trophy_variant_grey600_24dp));
        secondary.addItem(new NavigationItem(NavigationIdentifier.SUBJECTS, R.drawable.ic_school_grey600_24dp));
        secondary.addItem(new NavigationItem(NavigationIdentifier.ATTENDANCE, R.drawable.ic_calendar_check_grey600));
        secondary.addItem(new NavigationItem(NavigationIdentifier.TEACHERS, R.drawable.ic_account_grey600_24dp));
        secondary.addItem(new NavigationItem(NavigationIdentifier.RECORDINGS, R.drawable.ic_microphone_grey600_24dp));

        NavigationSection tertiary = new NavigationSection(null);
        // The ADS row is added only while AdManager reports ads enabled for this context, so the
        // tertiary section holds two or three items.
        if (AdManager.getInstance().areAdsEnabled(context)) {
            tertiary.addItem(new NavigationItem(NavigationIdentifier.ADS, R.drawable.ic_star_grey600_24dp));
        }
        tertiary.addItem(new NavigationItem(NavigationIdentifier.HELP_FEEDBACK, R.drawable.ic_help_circle_grey600_24dp));
        tertiary.addItem(new NavigationItem(NavigationIdentifier.SETTINGS, R.drawable.ic_settings_grey600_24dp));

        NavigationSection serviceItems = null;
        if (service != null) {
            serviceItems = service.getNavigationSection();
        }

        // Any destination the service section also lists is taken out of the three fixed sections,
        // so it appears only under the service section, which keeps all of its own items.
        if(serviceItems != null) {
            main.removeAll(serviceItems);
            secondary.removeAll(serviceItems);
            tertiary.removeAll(serviceItems);
        }

        // Resulting order: main, then the service section when there is one, then secondary and
        // tertiary.
        list.addSection(main);

        if (serviceItems != null) {
            list.addSection(serviceItems);
        }

        list.addSection(secondary);
        list.addSection(tertiary);

        return list;
    }

    /**
     * Build the list of items and header (for easiness of iteration)
     * @return ArrayList of navigation items and headers
     */
    public ArrayList<NavigationItem> build() {
        ArrayList<NavigationItem> items = new ArrayList<>();

        for(int i=0; i<mSections.size(); i++) {
            NavigationSection section = mSections.get(i);
            String title = section.getTitle();

            // A titled section becomes its own header row; an untitled one gets a separator unless
            // it comes first. For example, with no service and ads enabled this yields 4 main
            // items, a separator, 5 secondary items, a separator and 3 tertiary items, 14 rows in
            // all. A section left empty still adds its header or separator.
            if(title != null) {
                items.add(section);
            } else if (title == null && i > 0) {
                items.add(new NavigationSeparator());
            }

            items.addAll(section.getItems());
        }

        return items;
    }
}
