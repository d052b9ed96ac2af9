/*
 * Writes traits.csv in the working folder, runs TraitCsvConverter.main and loads the traits.xml it
 * makes with TraitSet. All of this happens inside KeptFiles for those two file names, and the
 * assertions run after it closes.
 */
package personality.traits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.Test;

import app.addon.AddonKit;
import app.addon.AddonKit.KeptFiles;

/** Traits.csv in the program folder becomes the traits.xml that the trait editor reads. */
class TraitCsvConverterTest {

    @Test
    void csvRowsBecomeTraitsIncludingOnesWithoutAntonyms() throws Exception {
        List<Trait> traits;
        List<String> shown;
        try (KeptFiles kept = new KeptFiles("traits.csv", "traits.xml")) {
            // The header row gives no trait. The columns are trait, adjective, adverb, synonyms
            // and antonyms, synonyms are split on spaces, and "calm" has an empty last field.
            Files.write(Paths.get("traits.csv"), List.of("trait,adjective,adverb,synonyms,antonyms",
                    "kindness,kind,kindly,warm gentle,cruel",
                    "calm,calm,calmly,placid,",
                    "broken row,only"));
            // The messages shown during main are kept so the broken row's report can be checked.
            shown = AddonKit.run(() -> TraitCsvConverter.main(new String[0]));
            TraitSet set = new TraitSet();
            set.load("traits.xml");
            traits = set.getTraits();
        }
        assertEquals(2, traits.size());
        assertEquals("kindness", traits.get(0).getName());
        assertEquals("kindly", traits.get(0).getAdverb());
        assertEquals(2, traits.get(0).getSynonyms().size());
        assertEquals("calm", traits.get(1).getName());
        // An empty antonyms field gives an empty list, not one blank antonym.
        assertEquals(0, traits.get(1).getAntonyms().size());
        assertEquals(1, shown.size());
        // A row with too few fields is reported in one message and skipped, which leaves two
        // traits.
        assertTrue(shown.get(0).contains("Cannot split text 'broken row,only'"), shown.get(0));
    }
}
