package subtitle;

import androidx.media3.common.text.Cue;

import java.util.List;
import java.util.Map;

/** Source of a {@link StaticSubtitle}'s event times and of the cues shown at a given time. */
interface CueLoader {
    long[] getEventTimes();

    List<Cue> getCues(long timeUs, Map cueMap, Map regionMap, Map styleMap);
}
