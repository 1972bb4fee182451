package zalbevik.android.gradehelper.interfaces;

import zalbevik.android.gradehelper.database.DatabaseHelper;

/**
 * Supplies the two database helpers, service and local, to whoever implements it.
 */
public interface DatabaseCallback {

    /**
     * Retrieves an instance of the Service Database Helper.
     *
     * @return DatabaseHelper pointing to the service database.
     */
    DatabaseHelper getServiceDatabase();

    /**
     * Retrieves an instance of the Local Database Helper.
     *
     * @return DatabaseHelper pointing to the local database.
     */
    DatabaseHelper getLocalDatabase();

}
