/*
 * Holds list-selection and display flags for the compass list, and steps a selection one place
 * forward or back through the names in items. The volatile fields make writes from one thread
 * visible to readers on another; the other fields carry no such guarantee. The accessors at the
 * end expose fields under different names.
 */
package compass.view;

import app.settings.SkyLayer;

import java.util.Calendar;

public final class SelectionState {

    public boolean isLoaded;
    public boolean hasHeading;
    public boolean showCelestial;
    public boolean isVisible;
    public boolean isEnabled;
    public boolean useFilter;
    public boolean useNight;
    public boolean isReady;
    public String[] items;
    public String lastText;
    public SkyLayer currentItem;
    public int index;
    public int lastValue;
    public Calendar calendar;
    /**
     * Volatile gives visibility for each single read or write, not an atomic read-modify-write.
     */
    public volatile boolean isRunning;
    public volatile boolean isCancelled;
    public volatile boolean isPaused;
    public volatile boolean isDirty;
    public volatile boolean isStopped;
    public volatile boolean isUpdating;
    public boolean showDate;
    public boolean showCoords;
    public boolean showLabels;

    // Moves the index one step from the given item, clamped to the item range
    public final SkyLayer buildTransition(String current, boolean forward) {
        int length = items.length;
        for (int i = 0; i < length; i++) {
            // If current is not in items, index keeps its previous value and the step starts from
            // there. current must not be null.
            if (current.equals(items[i])) {
                index = i;
                break;
            }
        }
        // E.g. with items {A, B, C}, stepping forward from C stays at index 2 and backward goes to
        // 1, while backward from A stays at 0. items must be non-empty, or the clamp yields -1 and
        // the lookup throws.
        if (forward) {
            index = Math.min(index + 1, length - 1);
        } else {
            index = Math.min(Math.max(index - 1, 0), length - 1);
        }
        // The chosen item must be a name that SkyLayer.valueOf accepts.
        return SkyLayer.valueOf(items[index]);
    }

    // The same flags under the names that the touch handler uses.
    public boolean getListMode() { return isCancelled; }
    public boolean getDetailMode() { return isUpdating; }
    public SkyLayer getLayer() { return currentItem; }
    public int getSelectedIndex() { return lastValue; }
    public void setSelectedIndex(int index) { lastValue = index; }
    public String getSelectedName() { return lastText; }
    public void setSelectedName(String name) { lastText = name; }
    public boolean getToolbarOpen() { return hasHeading; }
    public boolean getToolbarLocked() { return useNight; }
    public boolean getInfoShown() { return showDate; }
    public boolean getTimeShown() { return showCoords; }
    public boolean getBusy() { return isReady; }
    public boolean getSearching() { return isVisible; }
    public boolean getAlternate() { return useFilter; }
}
