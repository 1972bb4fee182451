/*
 * Two-method callback contract, notified when an ad has loaded and when it has closed.
 */
package ads;

public interface AdListener {
    void onAdLoaded();

    void onAdClosed();
}
