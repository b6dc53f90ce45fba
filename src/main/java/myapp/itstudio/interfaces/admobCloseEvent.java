package myapp.itstudio.interfaces;

/**
 * Called once the interstitial shown between screens has closed, or at once when no ad was ready,
 * so the caller can go on to the next screen.
 */
public interface admobCloseEvent {
    void setAdmobCloseEvent();
}
