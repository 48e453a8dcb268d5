// Stand-in for the native game (libgame), which is not rebuilt here: its side of GetMessage's
// native methods. It answers the getLocal* calls from the reminder schedule and time window that
// a test gives it, and records every other call.
package libgame;

import com.mellano.Swordsman.uc.GetMessage;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GetMessage.class)
public class ShadowGetMessage {
    public static final List<String> calls = new ArrayList<>();
    private static int beginMinute;
    private static int endMinute;
    private static int[] delaySeconds = {};
    private static String[] contents = {};

    /** The game's reminders: each fires delaySeconds[i] after it is set, with contents[i]. */
    public static void setReminders(int begin, int end, int[] seconds, String[] texts) {
        beginMinute = begin;
        endMinute = end;
        delaySeconds = seconds;
        contents = texts;
    }

    /** Called by each test first: Robolectric resets only its own shadows. */
    public static void reset() {
        calls.clear();
        setReminders(0, 0, new int[0], new String[0]);
    }

    @Implementation
    protected static void updateAction() {
        calls.add("updateAction");
    }

    @Implementation
    protected static void saveGuideInfo() {
        calls.add("saveGuideInfo");
    }

    @Implementation
    protected static void sdkLoginOK() {
        calls.add("sdkLoginOK");
    }

    @Implementation
    protected static int getLocalCount() {
        return delaySeconds.length;
    }

    @Implementation
    protected static String getLocalContents(int i) {
        return contents[i];
    }

    @Implementation
    protected static int getLocalSeconds(int i) {
        return delaySeconds[i];
    }

    @Implementation
    protected static int getLocalBeginTime() {
        return beginMinute;
    }

    @Implementation
    protected static int getLocalEndTime() {
        return endMinute;
    }
}
