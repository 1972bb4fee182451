package zalbevik.android.gradehelper.Apis.Interfaces;

/**
 * Callback to handle an asynchronous operation completition
 * @param <T> Result's type
 */
public interface OnPostExecuteCallback<T>{
    /**
     * Method that handles callback
     * @param result Code representing results of the operation
     * @param obj Object to return
     */
    void onPostExecute(int result, T obj);
}
