/*
 * Declares a public class with no fields, constructors or methods.
 */
package zalbevik.android.gradehelper.Utilities.WeatherApi;

public class WeatherApi {
}
