package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Context help: every page that a help button can open ships in the program's help folder. */
class HelpTopicTest {

    @Test
    void everyTopicsPageIsInTheHelpFolder() {
        List<String> missing = new ArrayList<>();
        for (HelpTopic topic : HelpTopic.values()) {
            if (!new File("help", topic.getHelpFile()).isFile()) {
                missing.add(topic.getHelpFile());
            }
        }
        assertEquals(List.of(), missing);
    }
}
