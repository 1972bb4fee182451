package zalbevik.android.gradehelper.Apis.Interfaces;

/**
 * Callback to handle an asynchronous operation completition (API OUT)
 */
public interface OnPostExecuteListener{
    /**
     * Method that handles callback
     * @param result Code representing results of the operation
     * @param out Object to return
     */
    void onPostExecute(int result, Object out);
}
