package app.prompts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.junit.jupiter.api.Test;

import app.addon.AddonKit;
import app.addon.AddonKit.NewFiles;
import app.addon.AddonKit.WebStandIn;

/** File ▸ Downloads ▸ prompt sets fetches the sets not on disk and tells the editors. */
class PromptSetDownloadActionTest {

    @Test
    void downloadsMissingSetsAndPublishesTheEvent() throws Exception {
        List<Object> heard = new ArrayList<>();
        EventSubscriber<Object> listener = heard::add;
        EventBus.subscribe(PromptSetAdapter.class, listener);
        List<String> shown;
        List<String> added;
        try (WebStandIn web = new WebStandIn(); NewFiles files = new NewFiles("prompts")) {
            shown = AddonKit.run(() -> new PromptSetDownloadAction().actionPerformed(null), AddonKit::pressOk);
            added = files.added();
        } finally {
            EventBus.unsubscribe(PromptSetAdapter.class, listener);
        }
        // Building Scenes ships with the program, so only the other set is ticked and fetched.
        assertEquals(List.of("Planning A Chapter.chapter.prompts.xml"), added);
        assertTrue(shown.toString().contains("1 "), shown.toString());
        assertEquals(1, heard.size());
    }
}
