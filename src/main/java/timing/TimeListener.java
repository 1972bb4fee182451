/*
 * Callback interface that receives a single long time value through onTime.
 */
package timing;

public interface TimeListener
{
    void onTime(long time);
}
