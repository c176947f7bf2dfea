package subtitle;

import androidx.media3.extractor.text.Subtitle;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import androidx.media3.common.util.Util;

/**
 * Event times are read from the loader once, here; cues are looked up by the loader again on every
 * call.
 */
final class StaticSubtitle implements Subtitle {
    private final CueLoader cueLoader;
    private final Map regionMap;
    private final Map styleMap;
    private final Map cueMap;

    private final long[] eventTimes;

    public StaticSubtitle(
            CueLoader cueLoader,
            Map cueMap,
            Map regionMap,
            Map styleMap) {
        this.cueLoader = cueLoader;
        this.regionMap = regionMap;
        this.styleMap = styleMap;
        // A null cue map becomes an empty map, and a non-null one is exposed only through a
        // read-only view.
        this.cueMap = cueMap != null ? Collections.unmodifiableMap(cueMap) : Collections.emptyMap();
        this.eventTimes = cueLoader.getEventTimes();
    }

    @Override
    public List getCues(long timeUs) {
        return cueLoader.getCues(timeUs, cueMap, regionMap, styleMap);
    }

    @Override
    public long getEventTime(int index) {
        return eventTimes[index];
    }

    @Override
    public int getEventTimeCount() {
        return eventTimes.length;
    }

    /**
     * Returns the next event time index that can be retrieved by {@link #getEventTime(int)}.
     *
     * @param timeUs Current timestamp.
     * @return The next {@link #getEventTime(int) event} time index that can be retrieved by
     * {@link #getEventTime(int)}, or -1 if there is none.
     */
    @Override
    public int getNextEventTimeIndex(long timeUs) {
        int index = Util.binarySearchCeil(eventTimes, timeUs, false, false);
        // An index at or past the end means no event time remains, which is reported as -1.
        return index >= eventTimes.length ? -1 : index;
    }
}
